/*
 * Builds a small settlement during world generation around a center point. place surveys six house
 * sites, builds each site that passes its height and water checks, and lays a path along the z
 * axis, two farms and, if any house stood, a ferry. House kinds index WORKSTATIONS, which
 * profession reverses.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.levelgen.Heightmap;

/** Six profession houses, two farms and a path placed around a village center. */
public final class NightVillage {
    /**
     * Indexed by house kind 0 to 7: place sets WORKSTATIONS[kind] at each house's station, and
     * profession returns -1 for any block not listed.
     */
    public static final Block[] WORKSTATIONS={Blocks.f_50715_,Blocks.f_50625_,Blocks.f_50255_,Blocks.f_50621_,Blocks.f_50618_,Blocks.f_50617_,Blocks.f_50624_,Blocks.f_50623_};
    public static int profession(Block block){for(int i=0;i<WORKSTATIONS.length;i++)if(block==WORKSTATIONS[i])return i;return -1;}
    /** A house site is suitable when its ground height varies by at most four blocks. */
    public static boolean suitable(int minimum,int maximum){return maximum-minimum<=4;}

    /**
     * Returns the number of houses built. The path and farms are attempted even when that number
     * is zero.
     */
    public static int place(WorldGenLevel level,BlockPos center){
        // Sites sit 14 blocks west for even i and east for odd i, in rows at z offsets -24, 0 and
        // +24. For example, i=5 gives (+14,+24). lo and hi start at the int extremes so the first
        // sampled column sets both.
        int placed=0;for(int i=0;i<6;i++){int x=center.m_123341_()+(i%2==0?-14:14),z=center.m_123343_()+(i/2-1)*24,lo=Integer.MAX_VALUE,hi=Integer.MIN_VALUE,h;boolean water=false;
            // Sites 1 and 2 choose their kind by the parity of mixed chunk coordinates. For site 1
            // at x=30, z=-8, the floorDivs give 1 and -1, and 1*31-1=30 is even, so the kind is 1.
            // The survey adds a one-block margin; any column that sets water, or a height span
            // over four, drops the site.
            int kind=i==0?0:i==3?3:i==4?4:i==5?5:i==1?(Math.floorMod(Math.floorDiv(x,16)*31+Math.floorDiv(z,16),2)==0?1:7):(Math.floorMod(Math.floorDiv(x,16)+Math.floorDiv(z,16)*17,2)==0?2:6);int rx=StructureDetail.houseRadiusX(kind),rz=StructureDetail.houseRadiusZ(kind);for(int dx=-rx-1;dx<=rx+1;dx++)for(int dz=-rz-1;dz<=rz+1;dz++){h=level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,x+dx,z+dz);lo=Math.min(lo,h);hi=Math.max(hi,h);if(!level.m_6425_(new BlockPos(x+dx,h,z+dz)).m_76178_())water=true;}if(water||!suitable(lo,hi))continue;int y=hi;BlockPos o=new BlockPos(x,y,z);
            // fill the foundation up to the highest ground and clear the space above it
            for(int dx=-rx-1;dx<=rx+1;dx++)for(int dz=-rz-1;dz<=rz+1;dz++){int ht=level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,x+dx,z+dz);for(int yy=ht-1;yy<y;yy++)level.m_7731_(new BlockPos(x+dx,yy,z+dz),Blocks.f_152551_.m_49966_(),2);for(int yy=0;yy<12;yy++)level.m_7731_(o.m_7918_(dx,yy,dz),Blocks.f_50016_.m_49966_(),2);}
            // The house is built after the foundation fill, so the station, cellar and extras set
            // below replace whatever it put at those spots.
            StructureDetail.professionHouse(level,o,kind);
            if(i==0||i==2||i==4)level.m_7731_(o.m_7918_(rx-1,0,-rz+1),Expedition.block(i==0?"return_window":i==2?"night_clock":"ferry_call").m_49966_(),2);
            // the first house gets a walled cellar below the floor
            BlockPos station=o.m_7918_(-rx+1,0,-1);level.m_7731_(station,WORKSTATIONS[kind].m_49966_(),2);if(i==0){int dx=rx-2,dz=rz-2;for(int xx=-1;xx<=1;xx++)for(int zz=-1;zz<=1;zz++)for(int yy=-4;yy<=-2;yy++)level.m_7731_(o.m_7918_(dx+xx,yy,dz+zz),((Math.abs(xx)==1||Math.abs(zz)==1||yy==-4)?Blocks.f_50223_:Blocks.f_50016_).m_49966_(),2);level.m_7731_(o.m_7918_(dx,-1,dz),Blocks.f_50546_.m_49966_(),2);}else if(kind==2)level.m_7731_(o.m_7918_(2,0,1),Blocks.f_50256_.m_49966_(),2);
            // Kind 6 gets a five-block row along offset z+3.
            if(kind==6)for(int d=-2;d<=2;d++)level.m_7731_(o.m_7918_(d,0,3),Blocks.f_50078_.m_49966_(),2);
            if(kind==5)level.m_7731_(o.m_7918_(2,0,1),Blocks.f_50108_.m_49966_(),2);
            // three-block-wide entrance steps down to the ground in front of the house
            int ground=level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,x,z-rz-2);for(int k=0;k<3;k++)for(int dx=-1;dx<=1;dx++){int sy=(int)Math.round(y-1+((ground-y)*k/2.0)),descent=(int)Math.round(y-1+((ground-y)*Math.max(0,k-1)/2.0)),ascent=(int)Math.round(y-1+((ground-y)*Math.min(2,k+1)/2.0));int gy=level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,x+dx,z-rz-1-k);for(int yy=gy-1;yy<sy;yy++)level.m_7731_(new BlockPos(x+dx,yy,z-rz-1-k),Blocks.f_152551_.m_49966_(),2);level.m_7731_(new BlockPos(x+dx,sy,z-rz-1-k),descent<=sy&&ascent<=sy?Blocks.f_152551_.m_49966_():Blocks.f_152552_.m_49966_().m_61124_(StairBlock.f_56841_,descent>sy?Direction.SOUTH:Direction.NORTH),2);for(int yy=1;yy<=3;yy++)level.m_7731_(new BlockPos(x+dx,sy+yy,z-rz-1-k),Blocks.f_50016_.m_49966_(),2);}
            // The entrance steps above interpolate from y-1 toward ground-1. With y=70 and
            // ground=66 they sit at 69, 67 and 65. A step whose inner neighbour is higher becomes
            // a SOUTH stair, so 67 and 65 become stairs and 69 stays a full block.
            SiteStructure.spawn(level,o,"deep_trader",kind);placed++;}
        // path along the village, skipped where there is water
        for(int z=-33;z<=33;z++){int x=center.m_123341_()+3,zz=center.m_123343_()+z,y=level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,x,zz);if(level.m_6425_(new BlockPos(x,y,zz)).m_76178_()){level.m_7731_(new BlockPos(x,y-1,zz),Blocks.f_49994_.m_49966_(),2);for(int h=0;h<2;h++)level.m_7731_(new BlockPos(x,y+h,zz),Blocks.f_50016_.m_49966_(),2);}}
        // Farms sit on the center's x at z offsets -24 and +24, between the two house columns.
        for(int z:new int[]{-24,24})farm(level,new BlockPos(center.m_123341_(),level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,center.m_123341_(),center.m_123343_()+z),center.m_123343_()+z));
        if(placed>0)GhostFerry.place(level,center);
        return placed;
    }
    /**
     * Only for a WorldGenLevel does the 5x5 survey run, with the origin's own y counted in it. A
     * span over three abandons the farm; otherwise the origin rises to the highest ground. Plants
     * alternate by x+z parity, with AGE set to floorMod(x+z,4), so x=-2, z=1 gives 3. The centre
     * plot ends up holding WORKSTATIONS[0]'s block.
     */
    public static void farm(LevelAccessor level,BlockPos origin){if(level instanceof WorldGenLevel gen){int hi=origin.m_123342_(),lo=origin.m_123342_();for(int x=-2;x<=2;x++)for(int z=-2;z<=2;z++){int h=gen.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,origin.m_123341_()+x,origin.m_123343_()+z);hi=Math.max(hi,h);lo=Math.min(lo,h);}if(hi-lo>3)return;origin=new BlockPos(origin.m_123341_(),hi,origin.m_123343_());for(int x=-2;x<=2;x++)for(int z=-2;z<=2;z++){int ground=gen.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,origin.m_123341_()+x,origin.m_123343_()+z);for(int y=ground-1;y<hi;y++)level.m_7731_(new BlockPos(origin.m_123341_()+x,y,origin.m_123343_()+z),Blocks.f_50493_.m_49966_(),2);}}for(int x=-2;x<=2;x++)for(int z=-2;z<=2;z++){level.m_7731_(origin.m_7918_(x,-1,z),Blocks.f_50493_.m_49966_(),2);level.m_7731_(origin.m_7918_(x,-2,z),Blocks.f_50493_.m_49966_(),2);level.m_7731_(origin.m_7918_(x,0,z),Expedition.block((x+z)%2==0?"crimson_berry":"bone_mushroom").m_49966_().m_61124_(NightPlant.AGE,Math.floorMod(x+z,4)),2);}level.m_7731_(origin,Blocks.f_50715_.m_49966_(),2);}
}
