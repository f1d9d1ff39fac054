/*
 * Builds an 11 by 11 walled ruin centred in the chunk; the sunken_shrine id makes an underwater
 * version on the ocean floor. Placement reads the heightmap at the chunk centre, rejects spots
 * that are not flooded or dry enough or are too uneven, and then writes in order: foundation,
 * cleared interior, walls, corner pillars, variant fixtures, decoration, a loot chest and a
 * spawned creature. A rejection returns false before any block is written.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class DiscoveryRuin extends Feature<NoneFeatureConfiguration> {
    private final String id;
    public DiscoveryRuin(String id){ super(NoneFeatureConfiguration.f_67815_); this.id=id; }
    @Override public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx){
        // Snaps to the chunk centre: x of 37 gives 32 plus 8, which is 40, and -5 gives -16 plus
        // 8, which is -8.
        WorldGenLevel level=ctx.m_159774_(); int x=(ctx.m_159777_().m_123341_()&~15)+8,z=(ctx.m_159777_().m_123343_()&~15)+8; boolean wet=id.equals("sunken_shrine");
        int y=level.m_6924_(wet?Heightmap.Types.OCEAN_FLOOR_WG:Heightmap.Types.WORLD_SURFACE_WG,x,z); BlockPos origin=new BlockPos(x,y,z);
        // The sunken variant needs water 4 blocks above the floor. Dry variants need no fluid at
        // the surface block.
        if((wet&&!level.m_6425_(origin.m_6630_(4)).m_205070_(FluidTags.f_13131_))||(!wet&&!level.m_6425_(origin.m_7495_()).m_76178_())) return false;
        // Checks all 121 columns of the footprint and rejects the site if any of them is more than
        // 4 blocks above or below the centre height.
        for(int dx=-5;dx<=5;dx++)for(int dz=-5;dz<=5;dz++) if(Math.abs(level.m_6924_(wet?Heightmap.Types.OCEAN_FLOOR_WG:Heightmap.Types.WORLD_SURFACE_WG,x+dx,z+dz)-y)>4) return false;
        Block stone=wet?Blocks.f_50378_:id.equals("sealed_crypt")?Blocks.f_152593_:Blocks.f_50222_;
        // For each column, lays five foundation layers at and below y, then fills seven layers
        // above with water or air. The outer ring then gets walls 4 high, leaving a 3-wide doorway
        // at dx -1 to 1 on the -z edge. Flag 2 sends each change to clients.
        for(int dx=-5;dx<=5;dx++)for(int dz=-5;dz<=5;dz++){ for(int dy=-4;dy<=0;dy++)level.m_7731_(origin.m_7918_(dx,dy,dz),stone.m_49966_(),2); for(int dy=1;dy<=7;dy++)level.m_7731_(origin.m_7918_(dx,dy,dz),(wet?Blocks.f_49990_:Blocks.f_50016_).m_49966_(),2); if(Math.abs(dx)==5||Math.abs(dz)==5) for(int dy=1;dy<=4;dy++) if(dz!=-5||Math.abs(dx)>=2) level.m_7731_(origin.m_7918_(dx,dy,dz),stone.m_49966_(),2); }
        // Puts a stone pillar 5 high at each of the four points 3 blocks in from the centre, each
        // topped by a variant-specific block at height 6.
        for(int dx:new int[]{-3,3})for(int dz:new int[]{-3,3}){for(int h=1;h<=5;h++)level.m_7731_(origin.m_7918_(dx,h,dz),stone.m_49966_(),2); level.m_7731_(origin.m_7918_(dx,6,dz),(wet?Blocks.f_50386_:Blocks.f_50682_).m_49966_(),2);} 
        // The wet variant gets neither fixture set.
        if(id.equals("forgotten_observatory")){level.m_7731_(origin.m_7494_(),Blocks.f_50729_.m_49966_(),2);level.m_7731_(origin.m_6630_(2),Blocks.f_152587_.m_49966_(),2);level.m_7731_(origin.m_7918_(3,1,0),Expedition.b("restored_waystone").m_49966_(),2);} else if(!wet){level.m_7731_(origin.m_7494_(),Expedition.b("ancient_blood_altar").m_49966_(),2);for(int dx:new int[]{-3,3})level.m_7731_(origin.m_7918_(dx,1,0),Blocks.f_152591_.m_49966_(),2);} 
        // The chest sits 3 blocks toward +z, with a loot table named after the id and seeded by
        // its packed position. The creature spawns 2 blocks toward +x, chosen by variant.
        StructureDetail.ruin(level,origin,id); BlockPos c=origin.m_7918_(0,1,3); level.m_7731_(c,Blocks.f_50087_.m_49966_(),2); if(level.m_7702_(c) instanceof ChestBlockEntity chest)chest.m_59626_(new ResourceLocation("vampiredagger","chests/"+id),c.m_121878_()); SiteStructure.spawn(level,origin.m_7918_(2,1,0),wet?"drowned_stalker":id.equals("sealed_crypt")?"stone_watcher":"lost_pilgrim",-1); return true;
    }
}
