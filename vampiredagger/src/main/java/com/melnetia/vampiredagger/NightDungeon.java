/*
 * A world-generation feature that digs one of three kinds of underground room below a chunk, with
 * a ladder shaft up to a trapdoor at the surface, a loot chest and two spawned mobs. ownsChunk
 * hashes the chunk coordinates with the world seed, so at most one kind claims a given chunk;
 * SiteStructure.recording skips that check. Placement then checks the site, calls build, and only
 * afterwards adds the chest and mobs, because build fills the room's interior with air.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class NightDungeon extends Feature<NoneFeatureConfiguration> {
    /**
     * Selects the walls, furnishings, loot table and mob. Only the three names compared below
     * match in ownsChunk; any other string places nothing unless recording is on, and then build
     * and the selectors fall back to their last branch.
     */
    private final String kind;

    public NightDungeon(String kind) {
        super(NoneFeatureConfiguration.f_67815_);
        this.kind = kind;
    }

    public static boolean ownsChunk(String kind, int x, int z, long seed) {
        long hash = seed ^ x * 341873128712L ^ z * 132897987541L;
        hash ^= hash >>> 33;
        hash *= -0xae502812aa7333L;
        hash ^= hash >>> 33;
        int index = switch (kind) { case "night_catacombs" -> 0; case "blood_laboratory" -> 1; case "buried_archive" -> 2; default -> -1; };
        // floorMod keeps the result within 0 to 2 even when the hash is negative; floorMod(-7, 3)
        // is 2, whereas -7 % 3 is -1 and would match no kind.
        return index == Math.floorMod(hash, 3);
    }

    /**
     * Checks that the shaft column (z -6, where the ladder goes) and the column in front of it (z
     * -5) hold no fluid from one block above the floor up to depth.
     */
    static boolean dryExit(LevelAccessor l, BlockPos o, int depth) {
        for (int y = 1; y <= depth; y++) for (int z = -6; z <= -5; z++)
            if (!l.m_6425_(o.m_7918_(0, y, z)).m_76178_()) return false;
        return true;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> c) {
        WorldGenLevel l = c.m_159774_();
        if (!SiteStructure.recording(l) && !ownsChunk(kind, c.m_159777_().m_123341_() >> 4,
                c.m_159777_().m_123343_() >> 4, l.m_7328_())) return false;
        // Masking with -16 rounds down to the chunk corner, also for negative coordinates, and +8
        // moves to the centre; an origin x of -1 gives -16 + 8 = -8.
        int x = (c.m_159777_().m_123341_() & -16) + 8, z = (c.m_159777_().m_123343_() & -16) + 8;
        int top = l.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z - 6);
        if (!l.m_6425_(new BlockPos(x, top, z - 6)).m_76178_()) return false;
        // The floor lies 24 to 35 blocks below the surface at the shaft, because nextInt(12)
        // returns 0 to 11, but never lower than 10 above the minimum build height; with top 64, y
        // falls between 29 and 40.
        int y = Math.max(l.m_141937_() + 10, top - 24 - c.m_225041_().m_188503_(12));
        // In shallow terrain the clamp can lift y close to the surface, so the room is rejected
        // unless at least eight layers separate its floor from top.
        if (y + 8 >= top) return false;
        BlockPos o = new BlockPos(x, y, z);
        for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) {
            // Each column of the 15 by 15 footprint must have ground reaching y + 10 on the
            // heightmap, above the roof at y + 6, and all eight layers from the floor up must be
            // free of fluid.
            if (l.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x + dx, z + dz) < y + 10) return false;
            for (int dy = 0; dy <= 7; dy++) if (!l.m_6425_(o.m_7918_(dx, dy, dz)).m_76178_()) return false;
        }
        if (!dryExit(l, o, top - y)) return false;
        build(l, o, kind, top - y);
        BlockPos chest = o.m_7918_(5, 1, 0);
        l.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
        // Any kind other than buried_archive and blood_laboratory gets the crypt table, and the
        // loot seed is drawn from the placement random source.
        if (l.m_7702_(chest) instanceof ChestBlockEntity entity)
            entity.m_59626_(new ResourceLocation("vampiredagger", "chests/" + (kind.equals("buried_archive")
                ? "castle_library" : kind.equals("blood_laboratory") ? "castle_chapel" : "crypt")), c.m_225041_().m_188505_());
        // One mob is spawned on each side of the centre, three blocks along z.
        for (int dz : new int[]{-3, 3}) SiteStructure.spawn(l, o.m_7918_(0, 1, dz),
            kind.equals("blood_laboratory") ? "vampire" : kind.equals("buried_archive") ? "rusted_guard" : "cave_bloodsucker", -1);
        return true;
    }

    public static void build(LevelAccessor l, BlockPos o, String kind, int depth) {
        // Kinds other than blood_laboratory and buried_archive fall through to the last wall
        // block.
        Block wall = kind.equals("blood_laboratory") ? Blocks.f_50735_ : kind.equals("buried_archive") ? Blocks.f_50222_ : Blocks.f_152589_;
        for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) for (int y = 0; y <= 6; y++) {
            boolean edge = Math.abs(x) == 7 || Math.abs(z) == 7 || y == 0 || y == 6;
            // Partition walls at |x| = 2 or |z| = 2 divide the room into a central cross and four
            // corner cells, with a doorway where the other coordinate is 4. For example, (2, 4)
            // stays open and (2, 3) becomes wall.
            boolean partition = Math.abs(x) == 2 && Math.abs(z) >= 3 && Math.abs(z) != 4 || Math.abs(z) == 2 && Math.abs(x) >= 3 && Math.abs(x) != 4;
            l.m_7731_(o.m_7918_(x, y, z), (edge || partition ? wall : Blocks.f_50016_).m_49966_(), 2);
        }
        // Furnishes the centre of each corner cell at (±4, ±4) according to kind and places a
        // lantern there at y 5, just under the ceiling layer at y 6.
        for (int x : new int[]{-4, 4}) for (int z : new int[]{-4, 4}) {
            if (kind.equals("buried_archive")) {
                for (int a = -1; a <= 1; a++) for (int y = 1; y <= 3; y++)
                    l.m_7731_(o.m_7918_(x + a, y, z + 1), Blocks.f_50078_.m_49966_(), 2);
                l.m_7731_(o.m_7918_(x, 1, z - 1), Blocks.f_50624_.m_49966_(), 2);
            } else if (kind.equals("blood_laboratory")) {
                l.m_7731_(o.m_7918_(x, 1, z), Blocks.f_50256_.m_49966_(), 2);
                l.m_7731_(o.m_7918_(x + 1, 1, z), Blocks.f_50255_.m_49966_(), 2);
                l.m_7731_(o.m_7918_(x, 1, z + 1), Blocks.f_50330_.m_49966_(), 2);
            } else {
                for (int a = -1; a <= 1; a++) {
                    l.m_7731_(o.m_7918_(x, 1, z + a), Blocks.f_152593_.m_49966_(), 2);
                    l.m_7731_(o.m_7918_(x, 2, z + a), Blocks.f_152591_.m_49966_(), 2);
                }
            }
            l.m_7731_(o.m_7918_(x, 5, z), Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true), 2);
        }
        // The ladder faces south and starts at y 1. Above the room, z -7 gets a wall for it to
        // rest against and z -5 is cleared to air. At y 6 this cuts through the ceiling, so the
        // shaft opens into the room.
        for (int y = 1; y < depth; y++) {
            l.m_7731_(o.m_7918_(0, y, -7), wall.m_49966_(), 2);
            l.m_7731_(o.m_7918_(0, y, -6), Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH), 2);
            l.m_7731_(o.m_7918_(0, y, -5), Blocks.f_50016_.m_49966_(), 2);
        }
        // The trapdoor sits at depth, which is the surface height top measured from the origin.
        // The two blocks above it are cleared, and a block on each side along x flanks it.
        l.m_7731_(o.m_7918_(0, depth, -6), Blocks.f_50221_.m_49966_().m_61124_(TrapDoorBlock.f_57514_, false), 2);
        for (int y = depth + 1; y <= depth + 2; y++) l.m_7731_(o.m_7918_(0, y, -6), Blocks.f_50016_.m_49966_(), 2);
        for (int x : new int[]{-1, 1}) l.m_7731_(o.m_7918_(x, depth, -6), Blocks.f_152593_.m_49966_(), 2);
    }
}
