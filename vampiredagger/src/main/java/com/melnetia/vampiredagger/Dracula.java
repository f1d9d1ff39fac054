/*
 * Drives a resting and fighting Dracula boss. restInCoffin sets the coffinRest flag, resets waking
 * and calls three setters with true. The overridden m_8119_ counts waking up to 30 and then clears
 * the flag and calls the same setters with false. special picks one of five attacks from the spell
 * counter. All three fields are saved and loaded, so a rest or a waking in progress survives a
 * reload.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Dracula extends NightMob {
    /**
     * waking counts calls of m_8119_ since the waking began. spell counts special calls, and its
     * remainder mod 5 picks the attack.
     */
    private boolean coffinRest; private int waking, spell;
    public void restInCoffin(){ coffinRest=true; waking=0; m_21557_(true); m_20331_(true); m_6842_(true); }
    public boolean restingInCoffin(){ return coffinRest; }
    @Override public void m_8119_(){
        if(!m_9236_().f_46443_ && coffinRest){
            // Takes a player within 12 of the coffin whose height differs by less than 5, and who
            // passes the m_5833_ and m_6084_ checks, or null if there is none.
            Player p=m_9236_().m_5788_(m_20185_(),m_20186_(),m_20189_(),12,e->!e.m_5833_() && e.m_6084_() && Math.abs(e.m_20186_()-m_20186_())<5);
            // once a nearby player starts the waking, it runs to the end even if the player leaves
            if(p!=null || waking>0){
                waking++; ((ServerLevel)m_9236_()).m_8767_(ParticleTypes.f_123762_,m_20185_(),m_20186_()+.5,m_20189_(),6,.7,.2,.7,.02);
                // The waking ends on the 30th counted call. The target is set only if a player is
                // near on that call; otherwise Dracula wakes with no target.
                if(waking>=30){ coffinRest=false; m_21557_(false); m_20331_(false); m_6842_(false); m_5496_(SoundEvents.f_12563_,.5f,.7f); if(p!=null) m_6710_(p); }
            }
        }
        super.m_8119_();
    }

    public Dracula(EntityType<? extends Zombie> t, Level l){ super(t,l); }
    // cycles through five attacks: lunge, teleport, fang line, life drain, summon guards
    @Override protected void special(LivingEntity target){
        // spell is post-incremented, so the first call runs attack 0. For example, spell 7 runs
        // attack 2 and leaves spell at 8.
        ServerLevel level=(ServerLevel) m_9236_(); int attack=spell++%5;
        // The hit needs m_20270_ under 4 and a passing m_142582_ check, so a lunge from farther
        // away only moves Dracula.
        if(attack==0){ Vec3 d=target.m_20182_().m_82546_(m_20182_()).m_82541_(); m_20334_(d.f_82479_*1.2,.25,d.f_82481_*1.2); f_19812_=true; if(m_20270_(target)<4 && m_142582_(target)) target.m_6469_(m_269291_().m_269333_(this),8); }
        if(attack==1){
            level.m_8767_(ParticleTypes.f_123762_,m_20185_(),m_20186_()+1,m_20189_(),60,.8,1,.8,.03);
            for(int i=0;i<8;i++){
                // Tries eight points 6 blocks around the target at 45-degree steps, starting at
                // angle 0. The break means only the first point that passes moves Dracula, and if
                // none passes he stays put.
                double a=i*Math.PI/4,x=target.m_20185_()+Math.cos(a)*6,z=target.m_20189_()+Math.sin(a)*6;
                BlockPos p=BlockPos.m_274561_(x,target.m_20186_(),z);
                if(level.m_8055_(p.m_7495_()).m_280296_() && level.m_45756_(this,m_20191_().m_82386_(x-m_20185_(),target.m_20186_()-m_20186_(),z-m_20189_()))){
                    m_6021_(x,target.m_20186_(),z); break;
                }
            }
        }
        // Attack 2 does nothing while marked is null. Five fangs spread along x at offsets -3,
        // -1.5, 0, 1.5 and 3 from marked. Their delays of 10+|i|*3 give 16, 13, 10, 13 and 16, so
        // the centre fires first and the ends last.
        if(attack==2 && marked!=null) for(int i=-2;i<=2;i++){
            BlockPos p=BlockPos.m_274561_(marked.f_82479_+i*1.5,marked.f_82480_,marked.f_82481_);
            if(level.m_8055_(p.m_7495_()).m_280296_()) level.m_7967_(new EvokerFangs(level,p.m_123341_()+.5,p.m_123342_(),p.m_123343_()+.5,0,10+Math.abs(i)*3,this));
        }
        if(attack==3 && m_142582_(target) && m_20270_(target)<14){
            level.m_8767_(ParticleTypes.f_123784_,target.m_20185_(),target.m_20186_()+1,target.m_20189_(),35,.4,.5,.4,.03);
            // The heal of 5 happens only when the hurt call returns true, so a blocked or refused
            // hit heals nothing.
            if(target.m_6469_(m_269291_().m_269333_(this),5)) m_5634_(5);
        }
        // Counts NightMobs with id "rusted_guard" within 35 of Dracula. A new guard is added only
        // when there are fewer than 3, and each cast adds at most one.
        if(attack==4 && level.m_6443_(NightMob.class,m_20191_().m_82400_(35),e->e.id().equals("rusted_guard")).size()<3){
            NightMob g=(NightMob)((EntityType<?>)Expedition.MOBS.get("rusted_guard").get()).m_20615_(level); if(g!=null){ g.m_7678_(m_20185_()+2,m_20186_(),m_20189_(),0,0); if(level.m_45786_(g)){ g.equip(); g.m_6710_(target); level.m_7967_(g); } }
        }
    }
    @Override public void m_7380_(CompoundTag t){ super.m_7380_(t); t.m_128405_("DraculaSpell",spell); t.m_128379_("CoffinRest",coffinRest); t.m_128405_("Waking",waking); }
    /**
     * Loading only the flag is not enough: the three setters are called with true again so a
     * reloaded Dracula is still resting.
     */
    @Override public void m_7378_(CompoundTag t){ super.m_7378_(t); spell=t.m_128451_("DraculaSpell"); coffinRest=t.m_128471_("CoffinRest"); waking=t.m_128451_("Waking"); if(coffinRest){ m_21557_(true); m_20331_(true); m_6842_(true); } }
}
