/*
 * Tracks the faction choice, vampire XP, levels and power ranks in the player's Vampirism data.
 * action and award change these values and then call VampirePowers.send to update the client, and
 * monster kills feed award.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
/** Vampire XP from monster kills and rank management for the five vampire powers. */
public final class VampireSkills {
    public static boolean chosen(Player p) { return Vampirism.data(p).m_128451_("side") == 1; }
    /**
     * Stored ranks are clamped to 0 to 3, so out-of-range saved values can't push past the array
     * bounds used elsewhere.
     */
    public static int rank(Player p, int id) { return Math.max(0, Math.min(3, Vampirism.data(p).m_128451_("rank"+id))); }
    /**
     * Level 1 needs 30 XP and level 19 needs 210.
     */
    public static int threshold(int level) { return 20 + level*10; }

    /** Assign the faction choice and manage a vampire skill in one validated server path. */
    public static void action(ServerPlayer p, int id) {
        if(!p.m_6084_()||p.m_5833_()) return;
        CompoundTag d=Vampirism.data(p);
        if(id==-1){
            if(SilverOrder.member(p)||WolfPack.member(p)){p.m_5661_(Component.m_237115_("order.renounce_first"),true);return;}
            d.m_128405_("side",1);Vampirism.infect(p);
            // The skillsInitialized guard grants the starting level, 2 points and dash rank 1 only
            // the first time, so rejoining does not reset progress.
            if(!d.m_128471_("skillsInitialized")){d.m_128379_("skillsInitialized",true);d.m_128405_("vampireLevel",1);d.m_128405_("skillPoints",2);d.m_128405_("rank0",1);}
        } else if(id==-2) {
            // Infected players must be cured before they are pointed to the order.
            if(Vampirism.infected(p)){
                p.m_5661_(Component.m_237115_("message.vampiredagger.cure_first"),true);return;
            }
            Notices.info(p,Component.m_237115_("order.find_general"));
        } else if(id>=0&&id<5&&chosen(p)&&Vampirism.infected(p)&&d.m_128451_("skillPoints")>0&&rank(p,id)<3){
            d.m_128405_("rank"+id,rank(p,id)+1);d.m_128405_("skillPoints",d.m_128451_("skillPoints")-1);
        }
        // Ids outside -2 to 4, and upgrades that fail a condition, change nothing but still resend
        // the state.
        VampirePowers.send(p);
    }
    public static void award(ServerPlayer p, int amount) {
        if(!chosen(p)||!Vampirism.infected(p)||p.m_7500_()||amount<=0)return;
        // Each kill counts at most 50 before the config multiplier and gives at least 1 XP.
        CompoundTag d=Vampirism.data(p);int lvl=d.m_128451_("vampireLevel");int xp=d.m_128451_("vampireXp")
                +Math.max(1,(int)Math.round(Math.min(amount,50)*ExpeditionConfig.SKILL_XP.get()));
        while(lvl<20&&xp>=threshold(lvl)){xp-=threshold(lvl);lvl++;d.m_128405_("skillPoints",d.m_128451_("skillPoints")+1);
            Notices.info(p,Component.m_237110_("message.vampiredagger.level_up",lvl));}
        d.m_128405_("vampireLevel",lvl);d.m_128405_("vampireXp",lvl>=20?0:xp);VampirePowers.send(p);
    }
    @SubscribeEvent public static void kill(LivingDeathEvent e) {
        if(e.getSource().m_7639_() instanceof ServerPlayer p&&e.getEntity() instanceof Monster)
            award(p,e.getEntity() instanceof NightMob n?n.boss()?40:6:6);
    }
}
