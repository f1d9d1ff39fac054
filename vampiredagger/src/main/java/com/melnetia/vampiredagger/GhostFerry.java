/*
 * Finds water crossings and links their banks with ferry piers, both during world generation and
 * when a player calls a ferry. place scans outward from a point and builds a pier pair on the
 * first crossing whose width, banks and three-wide water lane all pass. cross checks the same
 * conditions again at runtime from a pier, requires a ferry_call block at the far end, then spawns
 * a GhostFerryBoat, gives it its route and mounts the player. The water, landing, landingNear and
 * lane predicates are shared by both paths and by GhostFerryBoat.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;

public final class GhostFerry {
    /**
     * Registers a 1.375 × 0.5625 entity with tracking range 10.
     */
    public static final RegistryObject<EntityType<GhostFerryBoat>> BOAT = VampireDaggerMod.ENTITIES.register("ghost_ferry", () -> EntityType.Builder.<GhostFerryBoat>m_20704_(GhostFerryBoat::new,MobCategory.MISC).m_20699_(1.375F,.5625F).m_20702_(10).m_20712_("vampiredagger:ghost_ferry"));

    /**
     * Empty body. Calling it loads the class, which runs the static BOAT registration.
     */
    public static void init(){}
    static BlockPos top(WorldGenLevel l,int x,int z){return new BlockPos(x,l.m_6924_(Heightmap.Types.WORLD_SURFACE_WG,x,z),z);}
    static boolean water(WorldGenLevel l,BlockPos p){return l.m_6425_(p.m_7495_()).m_205070_(FluidTags.f_13131_)&&l.m_46859_(p)&&l.m_46859_(p.m_7494_());}
    /**
     * Loaded-chunk checks apply only when the reader is a ServerLevel. Other readers go straight
     * to the block and fluid checks on the floor, the cell and the space above.
     */
    static boolean landing(LevelReader l,BlockPos p){return (!(l instanceof ServerLevel)||l.m_46805_(p)&&l.m_46805_(p.m_7495_()))&&l.m_8055_(p.m_7495_()).m_60783_(l,p.m_7495_(),Direction.UP)&&!l.m_8055_(p).m_204336_(BlockTags.f_13076_)&&!l.m_8055_(p.m_7494_()).m_204336_(BlockTags.f_13076_)&&!l.m_8055_(p).m_60713_(Blocks.f_50070_)&&!l.m_8055_(p).m_60713_(Blocks.f_50685_)&&l.m_6425_(p).m_76178_()&&l.m_6425_(p.m_7495_()).m_76178_()&&l.m_8055_(p).m_60812_(l,p).m_83281_()&&l.m_8055_(p.m_7494_()).m_60812_(l,p.m_7494_()).m_83281_()&&!l.m_8055_(p.m_7495_()).m_60713_(Blocks.f_50450_);}
    /**
     * Tries up to 9 cells in order: the inland side first, then its two rotations, each at heights
     * 0, +1 and −1. Returns the first valid landing, or null.
     */
    static BlockPos landingNear(LevelReader l,BlockPos pole,Direction inland){for(Direction side:new Direction[]{inland,inland.m_122427_(),inland.m_122428_()}) for(int dy:new int[]{0,1,-1}){BlockPos p=pole.m_121945_(side).m_7918_(0,dy,0);if(landing(l,p))return p;}return null;}
    /**
     * Checks only the interior steps k = 1 to length−2, across three columns. For length 6 that is
     * k = 1 to 4, so 12 cells. Any unloaded cell on a ServerLevel fails the lane.
     */
    static boolean lane(WorldGenLevel l,BlockPos first,Direction d,int length){for(int k=1;k<length-1;k++)for(int s=-1;s<=1;s++){BlockPos p=first.m_5484_(d,k).m_5484_(d.m_122427_(),s);if((l instanceof ServerLevel&&!l.m_46805_(p))||!water(l,p))return false;}return true;}
    // Puts a pair of ferry piers on both banks of the first suitable water crossing found around c.
    static void place(WorldGenLevel l,BlockPos c){for(Direction d:Direction.Plane.HORIZONTAL)for(int k=5;k<27;k+=2){BlockPos sample=c.m_5484_(d,k);BlockPos w=top(l,sample.m_123341_(),sample.m_123343_());if(!water(l,w))continue;BlockPos near=w.m_121945_(d.m_122424_());if(!landing(l,near)||landingNear(l,near,d.m_122424_())==null)continue;int width=0;while(width<24&&water(l,w.m_5484_(d,width)))width++;if(width<6||width>=24)continue;BlockPos far=w.m_5484_(d,width);if(landing(l,far)&&landingNear(l,far,d)!=null&&lane(l,w,d,width)){for(BlockPos p:new BlockPos[]{near,far}){l.m_7731_(p.m_7495_(),Blocks.f_50745_.m_49966_(),2);l.m_7731_(p,Expedition.b("ferry_call").m_49966_(),2);}return;}}}

    /**
     * Refuses if a boat within 26 blocks already uses this pier, so one pier cannot launch two
     * ferries at once.
     */
    static boolean cross(ServerPlayer player,BlockPos p){if(!player.m_6084_()||player.m_20159_()||player.m_5833_())return false;ServerLevel l=player.m_284548_();if(!l.m_6443_(GhostFerryBoat.class,new AABB(p).m_82400_(26),b->b.usesPier(p)).isEmpty())return false;
        // For each direction, counts loaded water cells from the block beside the pier, stopping
        // at 25. Widths of 6 to 24 are accepted. For width 10, far = w + 10, the boat starts one
        // step past w, and finish lies two steps back from far. A boat that cannot be added is
        // refused. If the player cannot mount, the boat is discarded, so true means the player is
        // aboard.
        for(Direction d:Direction.Plane.HORIZONTAL){BlockPos w=p.m_121945_(d);int width=0;while(width<25&&l.m_46805_(w.m_5484_(d,width))&&water(l,w.m_5484_(d,width)))width++;BlockPos far=w.m_5484_(d,width);if(width<6||width>=25||!l.m_46805_(far)||!l.m_8055_(far).m_60713_(Expedition.b("ferry_call"))||!lane(l,w,d,width))continue;BlockPos arrival=landingNear(l,far,d),departure=landingNear(l,p,d.m_122424_());if(arrival==null||departure==null)continue;GhostFerryBoat boat=BOAT.get().m_20615_(l);if(boat==null)return false;BlockPos start=w.m_121945_(d),finish=far.m_5484_(d.m_122424_(),2);boat.m_7678_(start.m_123341_()+.5,start.m_123342_()-.18,start.m_123343_()+.5,d.m_122435_(),0);boat.route(p,far,departure,arrival,start,finish);if(!(l.m_45786_(boat)&&l.m_7967_(boat)))return false;if(player.m_20329_(boat))return true;boat.m_146870_();return false;}
        return false;}
}
