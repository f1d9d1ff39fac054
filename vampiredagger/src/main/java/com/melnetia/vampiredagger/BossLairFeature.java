/*
 * Builds one of eight fixed lair layouts around a feature origin, picked by the id string given to
 * the constructor. The overridden placement method first measures the footprint with ground and
 * rejects unsuitable sites. It then levels a rectangular pad to the highest surface and dispatches
 * to one layout method. Every layout method draws through the shared put, state, box, room, roof
 * and lamp helpers, using offsets from the pad origin. After the layout it reopens the centre,
 * spawns the boss named at the id's position in BOSSES, and places a loot chest whose table path
 * is built from the id.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class BossLairFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * IDS and BOSSES are parallel lists: the index of id in IDS selects the boss, so both must
     * keep the same order and length. An id absent from IDS makes indexOf return -1, and
     * BOSSES.get then throws after the pad and layout are already written.
     */
    public static final List<String> IDS = List.of("black_knight_chapel", "leech_bog", "order_prison", "primal_sanctum", "widow_manor", "bone_belfry", "drowned_crypt", "stone_cathedral");
    public static final List<String> BOSSES = List.of("black_knight", "leech_matriarch", "order_executioner", "primal_beast", "blood_widow", "bone_bellringer", "drowned_baron", "stone_devourer");
    /**
     * Fixes the footprint size, foundation block, layout method and chest table name for every
     * placement by this instance.
     */
    private final String id;

    public BossLairFeature(String id) {
        super(NoneFeatureConfiguration.f_67815_);
        this.id = id;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        // Half-extents of the footprint, which spans 2*rx+1 by 2*rz+1 columns: widow_manor gives
        // 29 by 27, and ids without a special case give 23 by 25.
        int rx = id.equals("widow_manor") ? 14 : id.equals("stone_cathedral") ? 12 : id.equals("primal_sanctum") ? 13 : 11;
        int rz = id.equals("black_knight_chapel") || id.equals("stone_cathedral") ? 17 : (id.equals("widow_manor") ? 13 : 12);
        int y = ground(level, context.m_159777_().m_123341_(), context.m_159777_().m_123343_());
        BlockPos origin = new BlockPos(context.m_159777_().m_123341_(), y, context.m_159777_().m_123343_());
        // Keeps at least 29 blocks above the centre ground, matching the 28 layers cleared later;
        // the pad can still rise up to 3 more after this check.
        if (y <= level.m_5736_() || y + 29 >= level.m_151558_()) return false;
        // Reject sites with fluids or more than 3 blocks of height variation
        int min = y; int max = y;
        // Nothing is written until both checks pass, so a rejected site leaves the world
        // unchanged; each column's surface block and the one below it must have an empty fluid
        // state.
        for (int x = -rx; x <= rx; x++) for (int z = -rz; z <= rz; z++) {
            int surface = ground(level, origin.m_123341_() + x, origin.m_123343_() + z);
            min = Math.min(min, surface); max = Math.max(max, surface);
            if (!level.m_6425_(new BlockPos(origin.m_123341_() + x, surface - 1, origin.m_123343_() + z)).m_76178_() || !level.m_6425_(new BlockPos(origin.m_123341_() + x, surface, origin.m_123343_() + z)).m_76178_()) return false;
        }
        // Surfaces ranging from 64 to 68 differ by 4 and are rejected; 64 to 67 is accepted.
        if (max - min > 3) return false;
        // The pad is raised to the highest surface, so lower columns are filled up rather than
        // higher ones dug down.
        origin = new BlockPos(origin.m_123341_(), max, origin.m_123343_());
        Block foundation = id.equals("drowned_crypt") ? Blocks.f_50378_ : (id.equals("widow_manor") ? Blocks.f_152551_ : Blocks.f_50223_);
        // Fill up to the build level, clear the space above and lay the floor
        for (int x = -rx; x <= rx; x++) for (int z = -rz; z <= rz; z++) {
            int surface = ground(level, origin.m_123341_() + x, origin.m_123343_() + z);
            // For a column 2 below max this fills surface-1 up to max-1; for a column at max it
            // writes only surface-1, which the floor step below then overwrites.
            for (int yy = surface - 1; yy < origin.m_123342_(); yy++) level.m_7731_(new BlockPos(origin.m_123341_()+x, yy, origin.m_123343_()+z), foundation.m_49966_(), 2);
            // Clears layers 0 to 27 above the floor before any layout draws, so layouts only add
            // blocks and never meet leftover terrain.
            for (int yy = 0; yy < 28; yy++) put(level, origin, x, yy, z, Blocks.f_50016_);
            // Cells where |x|+|z| is a multiple of 5, such as (5,0), (2,3) or (-4,1), get the
            // accent block; all others get the foundation.
            put(level, origin, x, -1, z, (Math.abs(x)+Math.abs(z))%5 == 0 ? Blocks.f_50224_ : foundation);
        }
        // Both chapel variants share one method and differ only by the flag; an unknown id draws
        // nothing here but still reaches the spawn step.
        switch(id){case "black_knight_chapel"->chapel(level,origin,false); case "leech_bog"->bog(level,origin); case "order_prison"->prison(level,origin); case "primal_sanctum"->sanctum(level,origin); case "widow_manor"->manor(level,origin); case "bone_belfry"->belfry(level,origin); case "drowned_crypt"->crypt(level,origin); case "stone_cathedral"->chapel(level,origin,true); default->{}}
        // Runs after the layout so the 3x4x3 centre pocket and its floor override whatever the
        // layout placed there, such as the crypt's island.
        box(level, origin, -1, 0, -1, 1, 3, 1, Blocks.f_50016_);
        box(level, origin, -1, -1, -1, 1, -1, 1, foundation);
        int index = IDS.indexOf(id); SiteStructure.spawn(level, origin, BOSSES.get(index), -1);
        // The chapel and cathedral use fixed spots inside their naves; the others use (-rx+3,
        // rz-3), e.g. (-8,0,9) for the default extents and (-11,0,10) for widow_manor.
        chest(level, origin, id.equals("stone_cathedral") ? -5 : (id.equals("black_knight_chapel") ? -4 : -rx+3), 0, id.equals("stone_cathedral") ? 11 : (id.equals("black_knight_chapel") ? 9 : rz-3));
        return true;
    }

    private void chest(WorldGenLevel level, BlockPos origin, int x, int y, int z) {
        // The two cells above the chest are cleared before it is placed.
        put(level, origin, x, y+1, z, Blocks.f_50016_); put(level, origin, x, y+2, z, Blocks.f_50016_);
        put(level, origin, x, y, z, Blocks.f_50087_);
        // If the block entity at that spot is not a ChestBlockEntity, no table is set; the second
        // argument is computed from origin alone, so a given origin always gets the same value.
        if (level.m_7702_(origin.m_7918_(x, y, z)) instanceof ChestBlockEntity be) be.m_59626_(new ResourceLocation("vampiredagger", "chests/" + id), origin.m_121878_());
    }

    // Height just above the topmost solid block that is not part of a tree
    private static int ground(WorldGenLevel level, int x, int z) {
        // Starts one below the heightmap value and walks down while a block fails the first test
        // or has either tag.
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        while (y > level.m_141937_() + 1) { BlockState s = level.m_8055_(new BlockPos(x, y, z)); if (s.m_280555_() && !s.m_204336_(BlockTags.f_13035_) && !s.m_204336_(BlockTags.f_13106_)) break; y--; }
        // If no block qualifies, the loop stops at the bound plus 1 and the result is that bound
        // plus 2.
        return y + 1;
    }

    private static void put(WorldGenLevel level, BlockPos origin, int x, int y, int z, Block block) { level.m_7731_(origin.m_7918_(x, y, z), block.m_49966_(), 2); }
    private static void state(WorldGenLevel level, BlockPos origin, int x, int y, int z, BlockState state) { level.m_7731_(origin.m_7918_(x, y, z), state, 2); }
    /**
     * Bounds are inclusive on all axes, so (-1,0,-1)-(1,3,1) fills 3x4x3 = 36 cells.
     */
    private static void box(WorldGenLevel level, BlockPos origin, int x0, int y0, int z0, int x1, int y1, int z1, Block block) { for (int x=x0;x<=x1;x++) for (int y=y0;y<=y1;y++) for (int z=z0;z<=z1;z++) put(level, origin, x, y, z, block); }

    /**
     * Floor at layer -1 and walls of h layers along the inclusive rectangle x..x+w, z..z+d.
     */
    private static void room(WorldGenLevel level, BlockPos origin, int x, int z, int w, int d, int h, Block wall, Block floor) {
        box(level, origin, x, -1, z, x+w, -1, z+d, floor);
        for (int yy=0; yy<h; yy++) { for (int xx=x; xx<=x+w; xx++) { put(level, origin, xx, yy, z, wall); put(level, origin, xx, yy, z+d, wall);} for (int zz=z; zz<=z+d; zz++) {put(level,origin,x,yy,zz,wall);put(level,origin,x+w,yy,zz,wall);} }
        // Wall accents at layers 2-3 every third x from x+2, on the front and back walls only; for
        // the chapel (x=-6, w=12) they fall at -4, -1, 2 and 5.
        for (int xx=x+2; xx<x+w; xx+=3) for (int yy=2; yy<=3; yy++) { put(level,origin,xx,yy,z,Blocks.f_50363_); put(level,origin,xx,yy,z+d,Blocks.f_50363_);} 
        // Opens a one-wide, three-high doorway in the front wall at z, centred at x+w/2.
        box(level, origin, x+w/2,0,z,x+w/2,2,z, Blocks.f_50016_);
    }

    private static void roof(WorldGenLevel level, BlockPos origin, int x, int z, int w, int d, int base, Block stair, Block ridge) {
        // Two stair slopes climb one layer per step from each side and overhang the ends by one.
        // For even w both sides write x+w/2 at k=w/2, and the WEST-facing stair wins because it is
        // written second. With w=12 and base 6 they meet at height 12.
        for (int k=0; k<=w/2; k++) for (int zz=z-1; zz<=z+d+1; zz++) { state(level,origin,x+k,base+k,zz, stair.m_49966_().m_61124_(StairBlock.f_56841_, Direction.EAST)); state(level,origin,x+w-k,base+k,zz, stair.m_49966_().m_61124_(StairBlock.f_56841_, Direction.WEST)); }
        // Ridge sits one layer above the meeting point, at base+w/2+1.
        for (int zz=z-1; zz<=z+d+1; zz++) put(level, origin, x+w/2, base+w/2+1, zz, ridge);
        // Gable ends use the full block matching the stair material
        Block gable = stair == Blocks.f_50373_ ? Blocks.f_50745_ : (stair == Blocks.f_220848_ ? Blocks.f_220865_ : (stair == Blocks.f_50381_ ? Blocks.f_50378_ : Blocks.f_50222_));
        // Fills the end walls under the slopes as a triangle: column x+k gets min(k,w-k) layers
        // from base, so with w=12 the middle column gets 6.
        for (int k=1; k<w; k++) for (int yy=base; yy<base+Math.min(k,w-k); yy++) { put(level,origin,x+k,yy,z,gable); put(level,origin,x+k,yy,z+d,gable);} 
    }

    /**
     * Two-block stack at y and y+1.
     */
    private static void lamp(WorldGenLevel level, BlockPos origin, int x, int y, int z) { put(level,origin,x,y,z,Blocks.f_50274_); put(level,origin,x,y+1,z,Blocks.f_50681_); }

    private static void chapel(WorldGenLevel level, BlockPos origin, boolean cathedral) {
        // The chapel spans x -6..6, z -12..12. The cathedral spans x -9..9, z -14..14, and its
        // buttresses at x ±10 stay inside the rx of 12.
        int w = cathedral ? 18 : 12, d = cathedral ? 28 : 24, x = -w / 2, z = -d / 2, height = cathedral ? 8 : 6;
        room(level, origin, x, z, w, d, height, Blocks.f_50222_, Blocks.f_50387_);
        roof(level, origin, x, z, w, d, height, Blocks.f_152560_, Blocks.f_152561_);
        // Bays every 4 blocks, for the chapel at z -8, -4, 0, 4 and 8, each mirrored on both sides
        // with a wall pillar, two seat blocks and a lamp.
        for (int zz=z+4; zz<z+d-3; zz+=4) for (int side : new int[]{-1,1}) {
            int xx = side * (w/2-1); for (int yy=0; yy<height; yy++) put(level,origin,xx,yy,zz,Blocks.f_50138_); state(level,origin,side*3,0,zz,Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH)); put(level,origin,side*4,0,zz,Blocks.f_50399_); lamp(level,origin,side*(w/2-2),0,zz+1);
        }
        // Raised platform across x -3..3 at the far end, with one block set on it at the centre.
        box(level,origin,-3,0,z+d-3,3,0,z+d-2,Blocks.f_50225_); put(level,origin,0,1,z+d-2,Blocks.f_50624_);
        // Central aisle down x=0, stopping before the platform.
        for (int zz=z+1; zz<z+d-3; zz++) put(level,origin,0,-1,zz,cathedral?Blocks.f_50730_:Blocks.f_50301_);
        // Cathedral-only buttresses outside both long walls every 5 blocks from z+2, each capped
        // by a stair facing the wall.
        if (cathedral) for (int side : new int[]{-1,1}) for (int zz=z+2; zz<z+d; zz+=5) { box(level,origin,side*(w/2+1),0,zz,side*(w/2+1),4,zz,Blocks.f_50222_); state(level,origin,side*(w/2+1),5,zz,Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, side < 0 ? Direction.EAST : Direction.WEST)); }
        // Widens the room's doorway to 3 wide by 4 high and lays a step row just outside it.
        box(level,origin,-1,0,z,1,3,z,Blocks.f_50016_); for (int xx=-3; xx<=3; xx++) state(level,origin,xx,0,z-1,Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
    }

    private static void bog(WorldGenLevel level, BlockPos origin) {
        // Mirrored pools at x -9..-4 and 4..9 over z -5..3, each with a bed at -2, fill at -1 and
        // rim columns just outside in x; a small hut stands behind each at z 6..10.
        for (int side : new int[]{-1,1}) { int x = side < 0 ? -9 : 4; box(level,origin,x,-2,-5,x+5,-2,3,Blocks.f_220844_); box(level,origin,x,-1,-5,x+5,-1,3,Blocks.f_49990_); for (int zz=-6; zz<=5; zz++) { put(level,origin,x-1,-1,zz,Blocks.f_220844_); put(level,origin,x+6,-1,zz,Blocks.f_220844_);} room(level,origin,x,6,5,4,4,Blocks.f_220865_,Blocks.f_220865_); roof(level,origin,x,6,5,4,4,Blocks.f_220848_,Blocks.f_220851_); put(level,origin,x+1,0,9,Blocks.f_50618_); put(level,origin,x+4,0,9,Blocks.f_50256_);}
        // A two-wide path runs along x 0..1, crossed by a row at z=4 just past the pools.
        for (int z=-10; z<=11; z++) { put(level,origin,0,-1,z,Blocks.f_50741_); put(level,origin,1,-1,z,Blocks.f_50741_);} for (int x=-10; x<=10; x++) put(level,origin,x,-1,4,Blocks.f_50741_);
        for (int x : new int[]{-3,3}) for (int z : new int[]{-9,5,10}) lamp(level,origin,x,0,z); put(level,origin,8,0,-8,Blocks.f_50073_); put(level,origin,-7,0,-8,Blocks.f_50072_); put(level,origin,-9,0,-10,Blocks.f_50036_);
    }

    private static void prison(WorldGenLevel level, BlockPos origin) {
        room(level,origin,-10,-10,20,20,5,Blocks.f_152589_,Blocks.f_50222_);
        // Six cells, at x -8 and 5 and z -7, -1 and 5; the barred side faces the centre, at x=-5
        // for the left cells and x=5 for the right.
        for (int x : new int[]{-8,5}) for (int z=-7; z<=5; z+=6) { room(level,origin,x,z,3,4,3,Blocks.f_50224_,Blocks.f_50069_); for (int yy=0;yy<3;yy++) for (int zz=z; zz<=z+4; zz++) put(level,origin,x+(x<0?3:0),yy,zz,Blocks.f_50183_); put(level,origin,x+1,0,z+2,Blocks.f_50335_); put(level,origin,x+2,0,z+3,Blocks.f_50256_);}
        // Corner turrets rise from the top of the 5-high outer wall at (±10,±10).
        for (int x : new int[]{-10,10}) for (int z : new int[]{-10,10}) { box(level,origin,x,5,z,x,8,z,Blocks.f_152555_); put(level,origin,x,9,z,Blocks.f_152561_);}
        box(level,origin,-1,0,-10,1,3,-10,Blocks.f_50016_); for (int z : new int[]{-7,7}) for (int x : new int[]{-3,3}) lamp(level,origin,x,0,z); put(level,origin,0,0,8,Blocks.f_50625_); put(level,origin,1,0,8,Blocks.f_50623_);
    }

    private static void sanctum(WorldGenLevel level, BlockPos origin) {
        // Outer ring where 9<r<11 at layer 0, with accents where (x+z)%3 is 0; this also holds for
        // negative sums such as -9. An inner ring where 6<r<8 replaces the floor.
        for (int x=-11; x<=11; x++) for (int z=-11; z<=11; z++) { double r = Math.sqrt(x*x+z*z); if (r>9 && r<11) { put(level,origin,x,0,z,Blocks.f_50079_); if ((x+z)%3==0) put(level,origin,x,1,z,Blocks.f_50275_);} if (r<8&&r>6) put(level,origin,x,-1,z,Blocks.f_50546_);}
        // Pillars at (±7,±7) have r≈9.9, so they overwrite part of the outer ring.
        for (int x : new int[]{-7,7}) for (int z : new int[]{-7,7}) { box(level,origin,x,0,z,x,4,z,Blocks.f_50009_); put(level,origin,x,5,z,Blocks.f_50144_); put(level,origin,x+1,0,z,Blocks.f_50335_);}
        put(level,origin,0,0,8,Blocks.f_50683_); for (int x : new int[]{-3,3}) { box(level,origin,x,0,7,x,0,9,Blocks.f_50004_); put(level,origin,x,1,8,Blocks.f_50348_); }
        // Cuts an entrance through the ring's south side.
        box(level,origin,-2,0,-11,2,2,-10,Blocks.f_50016_);
    }

    private static void manor(WorldGenLevel level, BlockPos origin) {
        room(level,origin,-12,-11,24,22,9,Blocks.f_50745_,Blocks.f_50745_);
        roof(level,origin,-12,-11,24,22,9,Blocks.f_50373_,Blocks.f_50403_);
        // Upper floor with an open hall in the middle
        for (int x=-11; x<=11; x++) for (int z=-10; z<=10; z++) if (Math.abs(x)>=5 || z>=5 || z<=-6) put(level,origin,x,5,z,Blocks.f_50745_);
        // Pillars every 4 blocks along both side walls, at z -9, -5, -1, 3 and 7, with upper-wall
        // accents beside each.
        for (int x : new int[]{-12,12}) for (int z=-9; z<11; z+=4) { box(level,origin,x,0,z,x,8,z,Blocks.f_50009_); for (int yy=6;yy<8;yy++) put(level,origin,x,yy,z+1,Blocks.f_50370_);} 
        for (int x : new int[]{-9,8}) { put(level,origin,x,0,7,Blocks.f_50078_); put(level,origin,x,1,7,Blocks.f_50078_); put(level,origin,x,0,9,Blocks.f_50618_); put(level,origin,x,6,8,Blocks.f_50078_);}
        // The staircase climbs from layer 0 at z=-2 to 5 at z=3. Clearing the column above it then
        // removes the top step, so that step is written again afterwards; the order matters.
        for (int z=-2; z<=3; z++) state(level,origin,-8,z+2,z,Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH)); box(level,origin,-8,5,-2,-8,8,3,Blocks.f_50016_); state(level,origin,-8,5,3,Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
        // The bed's head is at z=7 and its foot at z=8, facing NORTH, on the upper floor at layer
        // 5.
        state(level,origin,8,6,8,Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.FOOT).m_61124_(BedBlock.f_54117_, Direction.NORTH)); state(level,origin,8,6,7,Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD).m_61124_(BedBlock.f_54117_, Direction.NORTH)); put(level,origin,9,6,8,Blocks.f_50091_); for (int x : new int[]{-3,3}) for (int z : new int[]{-7,7}) lamp(level,origin,x,0,z); box(level,origin,-1,0,-11,1,3,-11,Blocks.f_50016_);
    }

    private static void belfry(WorldGenLevel level, BlockPos origin) {
        room(level,origin,-5,-5,10,10,19,Blocks.f_50222_,Blocks.f_50387_);
        // Floors at layers 6, 12 and 18 each leave a gap at (-4,3) for the ladder.
        for (int yy : new int[]{6,12,18}) { box(level,origin,-4,yy,-4,4,yy,4,Blocks.f_50741_); put(level,origin,-4,yy,3,Blocks.f_50016_);} 
        // The ladder column faces EAST against the wall at x=-5 and runs through every floor gap.
        for (int yy=0;yy<=18;yy++) state(level,origin,-4,yy,3,Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.EAST));
        // Openings at layers 15-17 cut through both z walls, below the roof base at 19.
        roof(level,origin,-5,-5,10,10,19,Blocks.f_152560_,Blocks.f_152561_); for (int yy=15; yy<=17; yy++) for (int x=-3; x<=3; x++) { put(level,origin,x,yy,-5,Blocks.f_50016_); put(level,origin,x,yy,5,Blocks.f_50016_);} put(level,origin,0,16,0,Blocks.f_50387_); put(level,origin,0,17,0,Blocks.f_50680_); for (int x : new int[]{-8,8}) { box(level,origin,x,0,0,x,3,0,Blocks.f_50005_); put(level,origin,x,4,0,Blocks.f_50680_); } lamp(level,origin,-3,0,-3); lamp(level,origin,3,0,3);
    }

    private static void crypt(WorldGenLevel level, BlockPos origin) {
        room(level,origin,-10,-10,20,20,6,Blocks.f_50378_,Blocks.f_50379_);
        roof(level,origin,-10,-10,20,20,6,Blocks.f_50381_,Blocks.f_50384_);
        // Sunken basin: bed at -3 and fill at -2..-1 over x,z -7..7, with a solid 5x5 island at
        // the centre.
        box(level,origin,-7,-3,-7,7,-3,7,Blocks.f_50379_); box(level,origin,-7,-2,-7,7,-1,7,Blocks.f_49990_); box(level,origin,-2,-2,-2,2,-1,2,Blocks.f_50378_);
        for (int x : new int[]{-8,8}) for (int z : new int[]{-8,8}) { box(level,origin,x,0,z,x,3,z,Blocks.f_50605_); put(level,origin,x,4,z,Blocks.f_50386_); }
        // Walkway x -1..1 from z -9 to -3 bridges the basin from the entrance.
        for (int z=-9; z<=-3; z++) for(int x=-1;x<=1;x++) put(level,origin,x,-1,z,Blocks.f_50378_); box(level,origin,-1,0,-10,1,3,-10,Blocks.f_50016_); put(level,origin,8,0,6,Blocks.f_50618_);
    }
}
