/*
 * Builds fixed block layouts around an origin: plain and gothic houses, job-sized houses, camp
 * props, fortress towers and a gate, a crypt, a chapel and three ruin variants. Every write goes
 * through the put helpers at an (x, y, z) offset from the origin. Later writes replace earlier
 * ones at the same cell, so the order of the loops decides the final shape. The builders share the
 * roof helper for pitched roofs, and gothicHouse first builds a full house and then overwrites
 * parts of it. No state is kept between calls.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;

public final class StructureDetail {
    /**
     * The Block overload uses the block's default state. Offsets are added to the origin with no
     * rotation, and flag 2 is passed on every write.
     */
    private static void put(LevelAccessor level, BlockPos origin, int x, int y, int z, Block block) {
        level.m_7731_(origin.m_7918_(x, y, z), block.m_49966_(), 2);
    }

    private static void put(LevelAccessor level, BlockPos origin, int x, int y, int z, BlockState state) {
        level.m_7731_(origin.m_7918_(x, y, z), state, 2);
    }

    /**
     * Covers a 9x9 footprint from -4 to 4, with the floor at y = -1 and walls from y = 0 to 4.
     */
    public static void house(LevelAccessor level, BlockPos origin) {
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
            // Java's % keeps the sign, so the stripes hold for negative offsets too. For example,
            // (-4, 1) gives -3 % 3 = 0 and gets the first block, while (-4, 2) gives -2 and gets
            // the second.
            put(level, origin, x, -1, z, (x + z) % 3 == 0 ? Blocks.f_50049_ : Blocks.f_50745_);
            for (int y = 0; y < 5; y++) {
                boolean edge = Math.abs(x) == 4 || Math.abs(z) == 4;
                // The doorway is three wide (x from -1 to 1) and three high (y from 0 to 2) on the
                // z = -4 wall. It falls through to the same fallback block as the interior.
                boolean door = z == -4 && Math.abs(x) <= 1 && y < 3;
                Block block = edge && !door ? (y == 0 ? Blocks.f_152551_ : y == 3 ? Blocks.f_50049_ : Blocks.f_50745_) : Blocks.f_50016_;
                // This forms three-wide bands at y = 2 on both side walls (|z| <= 1) and on the
                // back wall (|x| <= 1). For example, (4, 2, 1) is replaced but (4, 2, 2) is not.
                if (edge && !door && y == 2 && (Math.abs(x) == 4 && Math.abs(z) <= 1 || z == 4 && Math.abs(x) <= 1)) block = Blocks.f_50209_;
                put(level, origin, x, y, z, block);
            }
        }
        // The corner columns run after the walls, so they override the wall blocks at the four
        // corners.
        for (int x : new int[]{-4, 4}) for (int z : new int[]{-4, 4}) for (int y = 0; y <= 4; y++) put(level, origin, x, y, z, Blocks.f_50009_);
        // With rx = 5 the roof overhangs one block past the walls. Its eaves sit at y = 4 for x =
        // ±5 and its ridge at y = 9 for x = 0.
        roof(level, origin, 5, 5, 4, Blocks.f_152560_, Blocks.f_152561_, false);
        // Fills the front and back gables under the roof: x = 0 fills y from 4 to 8, just under
        // the ridge at 9, and x = ±3 fills y 4 to 5, under the roof cell at y 6.
        for (int x = -3; x <= 3; x++) for (int y = 4; y < 9 - Math.abs(x); y++) for (int z : new int[]{-4, 4}) put(level, origin, x, y, z, Math.abs(x) == 0 && y == 5 ? Blocks.f_50209_ : Blocks.f_50745_);
        for (int x = -2; x <= 2; x++) {
            put(level, origin, x, -1, -5, Blocks.f_50403_);
            put(level, origin, x, 3, -5, Blocks.f_50403_);
        }
        // Each post is written three high first, and then its top cell at y = 2 is replaced by the
        // lantern state with its boolean property set to true.
        for (int x : new int[]{-2, 2}) {
            for (int y = 0; y < 3; y++) put(level, origin, x, y, -5, Blocks.f_50483_);
            put(level, origin, x, 2, -5, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        }
        put(level, origin, -2, 0, 2, Blocks.f_50618_);
        put(level, origin, -2, 1, 2, Blocks.f_50276_);
        put(level, origin, -3, 0, 0, Blocks.f_50091_);
        put(level, origin, 3, 0, -1, Blocks.f_50619_);
        // The column at (3, y, -1) runs up to y = 8 and passes the roof cell at y = 6 for x = 3,
        // so it replaces that roof cell.
        for (int y = 1; y <= 8; y++) put(level, origin, 3, y, -1, Blocks.f_152554_);
        put(level, origin, -1, 0, 2, Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
        put(level, origin, 0, 0, 2, Blocks.f_50483_);
        put(level, origin, 0, 1, 2, Blocks.f_50348_);
        // The column stops at y = 8, just below the ridge at y = 9, and the lantern hangs under it
        // at y = 3.
        for (int cy = 4; cy <= 8; cy++) put(level, origin, 0, cy, 0, Blocks.f_50184_);
        put(level, origin, 0, 3, 0, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
    }

    /**
     * Builds a full house first, then overwrites both gables and six side-wall cells with other
     * blocks.
     */
    public static void gothicHouse(LevelAccessor level, BlockPos origin) {
        house(level, origin);
        // On z = ±4 with |x| <= 2, it writes y from 4 to 7 - |x|. The top cell of each column and
        // the x = ±2 columns get the trim block, and the rest get the fill, so x = 0 reaches y = 7
        // and x = ±2 only reaches y = 5.
        for (int z : new int[]{-4, 4}) for (int x = -2; x <= 2; x++) for (int y = 4; y <= 7 - Math.abs(x); y++) put(level, origin, x, y, z, y == 7 - Math.abs(x) || Math.abs(x) == 2 ? Blocks.f_152555_ : Blocks.f_50214_);
        // At z = 0 the y = 2 write replaces the band block that house placed there.
        for (int x : new int[]{-4, 4}) for (int z : new int[]{-3, 0, 3}) {
            put(level, origin, x, 2, z, Blocks.f_50214_);
            put(level, origin, x, 3, z, Blocks.f_152593_);
        }
    }

    /**
     * Job 0 gives 5, jobs 4 and 5 give 3, and any other value gives 4.
     */
    public static int houseRadiusX(int job) { return job == 0 ? 5 : job == 4 || job == 5 ? 3 : 4; }
    /**
     * Jobs 0, 1 and 7 give 7, jobs 3 and 6 give 5, and any other value gives 4. For example, job 0
     * yields a footprint of 11 by 15.
     */
    public static int houseRadiusZ(int job) { return job == 0 || job == 1 || job == 7 ? 7 : job == 3 || job == 6 ? 5 : 4; }

    /**
     * Follows the same layering as house, but the rectangle is sized from the job radii, the wall
     * and floor material depend on the job, and job-specific furnishings are added last.
     */
    public static void professionHouse(LevelAccessor level, BlockPos origin, int job) {
        int rx = houseRadiusX(job), rz = houseRadiusZ(job);
        boolean shop = job == 1 || job == 7;
        Block wood = job == 0 ? Blocks.f_50741_ : Blocks.f_50745_;
        for (int x = -rx; x <= rx; x++) for (int z = -rz; z <= rz; z++) {
            put(level, origin, x, -1, z, wood);
            for (int y = 0; y < 5; y++) {
                boolean edge = Math.abs(x) == rx || Math.abs(z) == rz;
                boolean door = z == -rz && Math.abs(x) <= 1 && y < 3;
                Block block = edge && !door ? (y == 0 ? Blocks.f_152551_ : y == 3 ? Blocks.f_50049_ : shop ? Blocks.f_50222_ : wood) : Blocks.f_50016_;
                // floorMod keeps the window spacing steady across negative z. With rz = 7, the
                // side windows fall at z = -4, 0 and 4.
                if (edge && !door && y == 2 && (Math.abs(x) == rx && Math.floorMod(z, 4) == 0 || z == rz && Math.abs(x) <= 1)) block = Blocks.f_50209_;
                put(level, origin, x, y, z, block);
            }
        }
        for (int x : new int[]{-rx, rx}) for (int z : new int[]{-rz, rz}) for (int y = 0; y < 5; y++) put(level, origin, x, y, z, Blocks.f_50009_);
        // The roof again overhangs by one block, so its ridge sits at y = 5 + rx.
        roof(level, origin, rx + 1, rz + 1, 4, job == 0 || job == 4 ? Blocks.f_50269_ : Blocks.f_152560_, job == 0 || job == 4 ? Blocks.f_50399_ : Blocks.f_152561_, false);
        // Each gable column tops out at 4 + rx - |x|, one below the roof cell at 5 + rx - |x|. For
        // example, with rx = 4 the x = 0 column fills y 4 to 8 under the ridge at 9.
        for (int z : new int[]{-rz, rz}) for (int x = -rx; x <= rx; x++) for (int y = 4; y < 5 + rx - Math.abs(x); y++) put(level, origin, x, y, z, wood);
        for (int x = -2; x <= 2; x++) {
            put(level, origin, x, -1, -rz - 1, Blocks.f_50403_);
            put(level, origin, x, 3, -rz - 1, Blocks.f_50403_);
        }
        for (int x : new int[]{-2, 2}) for (int y = 0; y < 3; y++) put(level, origin, x, y, -rz - 1, Blocks.f_50483_);
        // The column stops at y = 4 + rx, directly under the ridge slab.
        for (int cy = 4; cy <= 4 + rx; cy++) put(level, origin, 0, cy, 0, Blocks.f_50184_);
        put(level, origin, 0, 3, 0, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        put(level, origin, -rx + 1, 0, rz - 1, Blocks.f_50618_);
        put(level, origin, rx - 1, 0, rz - 1, Blocks.f_50091_);
        if (job == 0) {
            // With rz = 7 this pairs blocks at z = 2, 4 and 6, all inside the back wall at z = 7.
            for (int z = 2; z < rz; z += 2) {
                put(level, origin, rx - 1, 0, z, Blocks.f_50335_);
                put(level, origin, rx - 2, 0, z, Blocks.f_50618_);
            }
            put(level, origin, -rx + 1, 0, 2, Blocks.f_50619_);
            put(level, origin, -rx + 1, 1, 2, Blocks.f_50276_);
        }
        if (shop) {
            // The shop props sit at z = 1, 3 and 5, which are inside the walls because shop jobs
            // have rz = 7.
            put(level, origin, rx - 1, 0, 1, Blocks.f_50620_);
            put(level, origin, rx - 2, 0, 3, Blocks.f_50322_);
            put(level, origin, rx - 1, 0, 5, Blocks.f_50623_);
        }
        if (job == 3 || job == 6) {
            // Jobs 3 and 6 have rz = 5, so the row covers z = 1 to 4 along the inner east side.
            for (int z = 1; z < rz; z++) put(level, origin, rx - 1, 0, z, Blocks.f_50078_);
            put(level, origin, 0, 0, rz - 2, Blocks.f_50624_);
        }
        // Job 4 has rz = 4, so this writes at z = 0 and z = 2 only.
        if (job == 4) for (int z = 0; z < rz; z += 2) put(level, origin, rx - 1, 0, z, Blocks.f_50618_);
        if (job == 5) {
            put(level, origin, rx - 1, 0, 1, Blocks.f_50108_);
            put(level, origin, rx - 1, 0, 2, Blocks.f_50041_);
        }
    }

    /**
     * Writes exactly one block per (x, z) cell at height base + rx - |x|. The ridge therefore runs
     * along z at x = 0, and the roof drops one block per step outward. For example, rx = 5 and
     * base = 4 give y = 9 at the ridge and y = 4 at x = ±5. Ridge cells get the slab, and stairs
     * face EAST for x < 0 and WEST for x > 0.
     */
    public static void roof(LevelAccessor level, BlockPos origin, int rx, int rz, int base, Block stairs, Block slab, boolean ruined) {
        for (int x = -rx; x <= rx; x++) for (int z = -rz; z <= rz; z++) {
            int y = base + rx - Math.abs(x);
            put(level, origin, x, y, z, x == 0 ? slab.m_49966_() : stairs.m_49966_().m_61124_(StairBlock.f_56841_, x < 0 ? Direction.EAST : Direction.WEST));
        }
    }

    /**
     * Places props only on the +x side of the origin, with one block set on top of a three-high
     * post at (4, 3, -4).
     */
    public static void camp(LevelAccessor level, BlockPos origin) {
        put(level, origin, 4, 0, -2, Blocks.f_50091_);
        put(level, origin, 4, 0, -3, Blocks.f_50618_);
        put(level, origin, 4, 1, -3, Blocks.f_50276_);
        put(level, origin, 3, 0, 3, Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.EAST));
        put(level, origin, 4, 0, 4, Blocks.f_50335_);
        for (int y = 0; y < 3; y++) put(level, origin, 4, y, -4, Blocks.f_50483_);
        put(level, origin, 4, 3, -4, Blocks.f_50681_);
    }

    /**
     * Places four towers at (±(radius - 2), ±(radius - 2)), a gate on the z = -radius line and a
     * path leading to it. hunter picks the tower roof materials.
     */
    public static void fortress(LevelAccessor level, BlockPos origin, int radius, boolean hunter) {
        for (int x : new int[]{-radius + 2, radius - 2}) for (int z : new int[]{-radius + 2, radius - 2}) {
            BlockPos tower = origin.m_7918_(x, 0, z);
            // With rx = rz = 3 and base 10, each tower roof has its eaves at y = 10 and its ridge
            // at y = 13.
            roof(level, tower, 3, 3, 10, hunter ? Blocks.f_50373_ : Blocks.f_152590_, hunter ? Blocks.f_50403_ : Blocks.f_152591_, false);
            // The ladder runs up the tower centre from y = 0 to 5, with a backing column at z =
            // -1. The cell at y = 6 is set to the fallback block.
            for (int y = 0; y < 6; y++) put(level, tower, 0, y, 0, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH));
            put(level, tower, 0, 6, 0, Blocks.f_50016_);
            for (int y = 0; y < 6; y++) put(level, tower, 0, y, -1, Blocks.f_50222_);
            for (int side : new int[]{-1, 1}) {
                put(level, tower, side * 2, 4, 0, Blocks.f_50183_);
                put(level, tower, 0, 4, side * 2, Blocks.f_50183_);
            }
        }
        for (int x : new int[]{-4, 4}) {
            for (int y = 0; y < 7; y++) put(level, origin, x, y, -radius, Blocks.f_50225_);
            put(level, origin, x, 7, -radius, Blocks.f_50411_);
        }
        // The stairs at y = 5 use the TOP half and face toward x = 0 from both sides, spanning the
        // gap between the gate posts at x = ±4.
        for (int x = -3; x <= 3; x++) put(level, origin, x, 5, -radius, Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56842_, Half.TOP).m_61124_(StairBlock.f_56841_, x < 0 ? Direction.EAST : Direction.WEST));
        // The path runs from z = -radius + 1 to 3. The (x + z) % 2 test tells odd from even even
        // when the sum is negative, because -1 is not 0, so the checker pattern holds on both
        // sides.
        for (int z = -radius + 1; z <= 3; z++) for (int x = -1; x <= 1; x++) put(level, origin, x, -1, z, (x + z) % 2 == 0 ? Blocks.f_49994_ : Blocks.f_50652_);
        put(level, origin, -6, 0, -2, Blocks.f_50623_);
        put(level, origin, -6, 0, -1, Blocks.f_50618_);
        put(level, origin, 6, 0, -2, Blocks.f_50256_);
        put(level, origin, 6, 0, -1, Blocks.f_50091_);
    }

    public static void crypt(LevelAccessor level, BlockPos origin) {
        // The roof spans z from -7 to 7, with its ridge at y = 9 and eaves at y = 5.
        roof(level, origin, 4, 7, 5, Blocks.f_152590_, Blocks.f_152591_, false);
        for (int x : new int[]{-4, 4}) for (int z : new int[]{-6, 0, 6}) {
            // Each column tops out at y = 5, the roof height at |x| = 4, so it replaces that roof
            // cell.
            for (int y = 0; y <= 5; y++) put(level, origin, x, y, z, Blocks.f_152555_);
            // This lantern uses its default state, unlike the hanging lanterns placed elsewhere in
            // this class.
            put(level, origin, x, 4, z + 1, Blocks.f_50682_);
        }
        for (int x : new int[]{-7, 7}) for (int z : new int[]{-6, 0, 6}) {
            put(level, origin, x, 0, z, Blocks.f_152593_);
            put(level, origin, x, 1, z, Blocks.f_50682_);
        }
        // The slab row sits at z = -8, one block past the roof's z range.
        for (int x = -2; x <= 2; x++) put(level, origin, x, 4, -8, Blocks.f_152591_);
    }

    public static void chapel(LevelAccessor level, BlockPos origin) {
        // The ridge sits at y = 8 and the eaves at y = 5.
        roof(level, origin, 3, 4, 5, Blocks.f_152590_, Blocks.f_152591_, false);
        for (int x : new int[]{-3, 3}) for (int z : new int[]{-3, 3}) for (int y = 0; y < 4; y++) put(level, origin, x, y, z, Blocks.f_50225_);
        // All four stairs face NORTH.
        for (int x : new int[]{-1, 1}) for (int z : new int[]{-1, 1}) put(level, origin, x, 0, z, Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
        for (int x : new int[]{-3, 3}) put(level, origin, x, 2, 0, Blocks.f_50214_);
        put(level, origin, 0, 4, -4, Blocks.f_50225_);
        put(level, origin, 0, 5, 3, Blocks.f_50184_);
        put(level, origin, 0, 4, 3, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
    }

    /**
     * id chooses the variant: the sunken shrine uses the wet trim, the observatory gets rings, and
     * any other id gets a roof. id must not be null, since equals is called on it.
     */
    public static void ruin(LevelAccessor level, BlockPos origin, String id) {
        boolean wet = id.equals("sunken_shrine");
        Block trim = wet ? Blocks.f_50379_ : Blocks.f_152555_;
        // The floor marks cells whose Manhattan distance is a multiple of 3, such as (0, 0), (3,
        // 0), (1, 2) and (2, -4), which draws diamond rings.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) if ((Math.abs(x) + Math.abs(z)) % 3 == 0) put(level, origin, x, 0, z, trim);
        for (int x : new int[]{-5, 5}) for (int z : new int[]{-3, 0, 3}) for (int y = 1; y <= 4; y++) put(level, origin, x, y, z, trim);
        for (int x : new int[]{-2, 2}) for (int y = 1; y <= 4; y++) put(level, origin, x, y, -5, trim);
        // The lintel spans x from -1 to 1 at y = 4, with its centre raised to y = 5.
        for (int x = -1; x <= 1; x++) put(level, origin, x, 4 + (x == 0 ? 1 : 0), -5, trim);
        if (id.equals("forgotten_observatory")) {
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
                // The rings are picked by squared distance. For example, (3, 2) gives 13 and falls
                // in both rings, (4, 0) gives 16 and lands only at y = 5, (2, 2) gives 8 and lands
                // only at y = 6, and (4, 3) gives 25 and is skipped.
                int distSq = x * x + z * z;
                if (distSq >= 12 && distSq <= 22) put(level, origin, x, 5, z, Blocks.f_50411_);
                if (distSq >= 8 && distSq <= 13) put(level, origin, x, 6, z, Blocks.f_152561_);
            }
            put(level, origin, -2, 1, 1, Blocks.f_50621_);
            put(level, origin, -2, 1, 2, Blocks.f_50078_);
            put(level, origin, 2, 1, 1, Blocks.f_50624_);
        } else if (!wet) {
            // With rx = 5 and base 5, the roof ridge sits at y = 10.
            roof(level, origin, 5, 5, 5, Blocks.f_152590_, Blocks.f_152591_, false);
            for (int x : new int[]{-3, 3}) for (int z : new int[]{0, 1, 2}) {
                put(level, origin, x, 1, z, Blocks.f_152593_);
                put(level, origin, x, 2, z, Blocks.f_152591_);
            }
            for (int x : new int[]{-2, 2}) put(level, origin, x, 1, 3, Blocks.f_50682_);
        } else {
            for (int z : new int[]{-3, 3}) for (int x = -3; x <= 3; x++) {
                if (x == 0) continue;
                // Integer division sets the height: x = ±1 gives y = 6, and x = ±2 or ±3 gives y =
                // 5. x = 0 is skipped.
                put(level, origin, x, 6 - Math.abs(x) / 2, z, Blocks.f_50384_);
            }
            for (int x : new int[]{-4, 4}) put(level, origin, x, 1, 0, Blocks.f_50386_);
            put(level, origin, 0, 1, 0, Blocks.f_50225_);
            put(level, origin, 0, 2, 0, Blocks.f_50386_);
        }
    }
}
