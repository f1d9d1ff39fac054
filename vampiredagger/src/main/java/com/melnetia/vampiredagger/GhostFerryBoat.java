/*
 * A boat with no steering of its own that carries one server player along a fixed route between
 * two piers. Each server tick it moves straight toward toWater at 0.12 blocks per tick. It turns
 * back to its origin if the destination landing fails, 1200 ticks pass, or the next step would
 * collide. On arrival it drops the rider on the landing and removes itself. The route is saved as
 * six packed positions, and a boat with no route, or one left empty for over 20 ticks, discards
 * itself.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class GhostFerryBoat extends Boat {
    /**
     * Pier, landing and water positions for each end. emptyTicks counts consecutive ticks with no
     * rider, and travelTicks counts ticks spent on the current leg.
     */
    private BlockPos fromPier,toPier,fromLand,toLand,fromWater,toWater;private int emptyTicks,travelTicks;
    public GhostFerryBoat(EntityType<? extends Boat> type,Level level){super((EntityType)type,level);this.m_28464_(Boat.Type.DARK_OAK);}
    /**
     * Arguments go in pairs of origin then destination: piers, then landings, then water points.
     */
    public void route(BlockPos a,BlockPos b,BlockPos la,BlockPos lb,BlockPos wa,BlockPos wb){fromPier=a;toPier=b;fromLand=la;toLand=lb;fromWater=wa;toWater=wb;}
    public boolean usesPier(BlockPos p){return p.equals(fromPier)||p.equals(toPier);}    
    @Override public LivingEntity m_6688_(){return null;}    
    /**
     * On the server, only a ServerPlayer may board, and only while the boat is empty. The client
     * defers to Boat's own rule.
     */
    @Override protected boolean m_7310_(Entity e){return this.m_20197_().isEmpty()&&e instanceof ServerPlayer||this.m_9236_().f_46443_&&super.m_7310_(e);}
    /**
     * Ignores every damage source, so the boat cannot be broken mid-crossing.
     */
    @Override public boolean m_6469_(DamageSource source,float amount){return false;}    
    // Steers toward the far pier; turns back if the landing is blocked or the trip takes too long.
    @Override public void m_8119_(){super.m_8119_();if(this.m_9236_().f_46443_)return;if(toWater==null){this.m_146870_();return;}
        // A squared distance under 0.36 means the boat is within 0.6 blocks of the goal. If both
        // landings are invalid the boat holds still. A blocked step or timeout reverses the route
        // only when the origin landing is still valid, and travelTicks is reset so the return leg
        // gets its own 1200 ticks.
        if(this.m_20197_().isEmpty()){if(++emptyTicks>20)this.m_146870_();return;}emptyTicks=0;if(!(this.m_146895_() instanceof ServerPlayer p))return;if(!this.m_9236_().m_46805_(toLand)||!GhostFerry.landing(this.m_9236_(),toLand)){if(!GhostFerry.landing(this.m_9236_(),fromLand)){this.m_20256_(Vec3.f_82478_);return;}toWater=fromWater;toLand=fromLand;}Vec3 goal=Vec3.m_82512_(toWater);Vec3 delta=new Vec3(goal.f_82479_-this.m_20185_(),0,goal.f_82481_-this.m_20189_());if(delta.m_82556_()<.36){finish(p);return;}Vec3 step=delta.m_82541_().m_82490_(.12);if(++travelTicks>1200||!this.m_9236_().m_45756_(this,this.m_20191_().m_82383_(step))){if(GhostFerry.landing(this.m_9236_(),fromLand)){toWater=fromWater;toLand=fromLand;travelTicks=0;}this.m_20256_(Vec3.f_82478_);return;}this.m_20334_(0,this.m_20184_().f_82480_,0);this.m_6478_(MoverType.SELF,step);this.f_19864_=true;}
    /**
     * Does nothing while the landing is blocked, so the boat waits and retries on the next tick.
     * f_19789_ is reset to 0 when the rider is placed at the centre of the landing block.
     */
    private void finish(ServerPlayer p){if(!GhostFerry.landing(this.m_9236_(),toLand))return;p.m_8127_();p.m_6021_(toLand.m_123341_()+.5,toLand.m_123342_(),toLand.m_123343_()+.5);p.f_19789_=0;this.m_146870_();}
    /**
     * Writes nothing when there is no route. Reading keys on ToWater, so such a boat loads without
     * a route and discards itself on its first tick.
     */
    @Override protected void m_7380_(CompoundTag tag){super.m_7380_(tag);if(toWater==null)return;tag.m_128356_("FromPier",fromPier.m_121878_());tag.m_128356_("ToPier",toPier.m_121878_());tag.m_128356_("FromLand",fromLand.m_121878_());tag.m_128356_("ToLand",toLand.m_121878_());tag.m_128356_("FromWater",fromWater.m_121878_());tag.m_128356_("ToWater",toWater.m_121878_());}
    @Override protected void m_7378_(CompoundTag tag){super.m_7378_(tag);if(!tag.m_128441_("ToWater"))return;route(BlockPos.m_122022_(tag.m_128454_("FromPier")),BlockPos.m_122022_(tag.m_128454_("ToPier")),BlockPos.m_122022_(tag.m_128454_("FromLand")),BlockPos.m_122022_(tag.m_128454_("ToLand")),BlockPos.m_122022_(tag.m_128454_("FromWater")),BlockPos.m_122022_(tag.m_128454_("ToWater")));}
}
