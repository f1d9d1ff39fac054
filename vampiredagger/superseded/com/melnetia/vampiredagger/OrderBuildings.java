/*
 * Builds a fortress into a world-generation level, relative to an origin, by placing blocks one at
 * a time through put. put offsets each position from the origin and writes the block's default
 * state with flag 2. First a box spanning x -11..11, z -10..12 and y 0..8 is filled with one
 * block, then a floor is laid with a cross of a second block where x or z is 0. Halls, posts,
 * pillars, fixtures and a crop row follow. A later placement overwrites an earlier one at the same
 * spot, so this order decides what remains.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

/** Procedural fortress and hall placement. */
public final class OrderBuildings {
    private static void put(WorldGenLevel level,BlockPos origin,int x,int y,int z,Block block){
        level.m_7731_(origin.m_7918_(x,y,z),block.m_49966_(),2);}
    public static void fortress(WorldGenLevel level,BlockPos origin){
        for(int x=-11;x<=11;x++)
            for(int z=-10;z<=12;z++)
                for(int y=0;y<=8;y++)put(level,origin,x,y,z,Blocks.f_50016_);
        for(int x=-11;x<=11;x++)for(int z=-10;z<=12;z++)put(level,origin,x,-1,z,
            x==0||z==0?Blocks.f_50387_:Blocks.f_49994_);
        // Central hall: centre (0,8), half-sizes 5 by 4, height 6, spanning x -5..5 and z 4..12.
        // Side halls: centre (±8,6), half-sizes 3 by 5, height 4.
        hall(level,origin,0,8,5,4,6);hall(level,origin,-8,6,3,5,4);hall(level,origin,8,6,3,5,4);
        for(int x:new int[]{-10,-6,6,10})for(int z:new int[]{-9,-5}){
            put(level,origin,x,0,z,Blocks.f_50335_);put(level,origin,x,1,z,Blocks.f_50132_);
            put(level,origin,x,2,z,Blocks.f_50716_);}
        // These pillars at x ±12 stand one block outside the filled box.
        for(int x:new int[]{-12,12})for(int z:new int[]{-10,0,10}){
            for(int y=0;y<3;y++)put(level,origin,x,y,z,Blocks.f_50609_);
            put(level,origin,x,3,z,Blocks.f_50681_);}
        // These fixtures fall inside the side halls' interiors and are placed after the halls, so
        // the halls do not overwrite them.
        put(level,origin,-9,0,8,Blocks.f_50322_);put(level,origin,-7,0,8,Blocks.f_50620_);
        put(level,origin,-9,1,8,Blocks.f_50625_);put(level,origin,9,0,8,Blocks.f_50255_);
        put(level,origin,7,0,8,Blocks.f_50256_);put(level,origin,10,0,7,Blocks.f_50618_);
        for(int x:new int[]{-3,3})for(int z:new int[]{8,10})put(level,origin,x,0,z,Blocks.f_50078_);
        put(level,origin,0,0,10,Blocks.f_50621_);put(level,origin,0,1,10,Blocks.f_50681_);
        for(int x=-2;x<=2;x++){put(level,origin,x,-1,-8,Blocks.f_50093_);
            // Each crop in the row at z=-8 has CropBlock's f_52244_ property set to 7, above floor
            // cells that were just replaced.
            level.m_7731_(origin.m_7918_(x,0,-8),Expedition.b("garlic_crop").m_49966_()
                .m_61124_(CropBlock.f_52244_,7),2);}
        put(level,origin,0,-1,-9,Blocks.f_49990_);
    }
    /**
     * Lays the hall floor at y=-1 and raises walls only on the perimeter; corner columns use a
     * different block. At y=2 a third block appears wherever x or z is a multiple of 3, which is
     * symmetric because Java's % gives 0 for negative multiples. Each x column then rises to
     * height+rx-|x| with a different top block, a gable: in the central hall (rx 5, height 6) the
     * top is y 11 at x=0 and y 6 at the walls. A 3-by-3 opening is cut in the z=cz-rz wall.
     */
    private static void hall(WorldGenLevel level,BlockPos origin,int cx,int cz,int rx,int rz,int height){
        for(int x=-rx;x<=rx;x++)for(int z=-rz;z<=rz;z++){
            put(level,origin,cx+x,-1,cz+z,Blocks.f_50222_);
            for(int y=0;y<height;y++)if(Math.abs(x)==rx||Math.abs(z)==rz){
                Block b=Math.abs(x)==rx&&Math.abs(z)==rz?Blocks.f_50009_:Blocks.f_50222_;
                if(y==2&&(x%3==0||z%3==0))b=Blocks.f_50185_;
                put(level,origin,cx+x,y,cz+z,b);}
            for(int y=height;y<=height+rx-Math.abs(x);y++)put(level,origin,cx+x,y,cz+z,
                y==height+rx-Math.abs(x)?Blocks.f_50745_:Blocks.f_50016_);}
        for(int x=-1;x<=1;x++)for(int y=0;y<3;y++)put(level,origin,cx+x,y,cz-rz,Blocks.f_50016_);
        put(level,origin,cx,height-1,cz,Blocks.f_50681_);
        // For the central hall this places blocks at z 5, 8 and 11 along x=-4.
        for(int z=cz-rz+1;z<cz+rz;z+=3)put(level,origin,cx-rx+1,0,z,Blocks.f_50618_);
    }
}
