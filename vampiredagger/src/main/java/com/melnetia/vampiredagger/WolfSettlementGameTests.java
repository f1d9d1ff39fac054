/*
 * Game tests that run WolfSettlement's placement against a fake WorldGenLevel and then inspect
 * what it wrote. Each Terrain builds a dynamic proxy whose handler answers reads from a synthetic
 * height rule and records every block write, block entity and added entity in that Terrain's own
 * maps and list. generate wraps the proxy in a FeaturePlaceContext and calls the feature once. The
 * test methods then check counts, support and layout from the recorded data, so every check
 * depends on a fresh generate on its own Terrain.
 */
package com.melnetia.vampiredagger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class WolfSettlementGameTests {

    @GameTest(m_177046_ = "empty")
    public static void settlementHasDistinctHomesTentsAndSupportedResidents(GameTestHelper helper) {
        // Slope 0 without the water flag gives flat ground: unwritten columns are solid below y 80
        // and open from y 80 up, which matches the height of the feature origin.
        Terrain terrain = new Terrain(helper, 0, false);
        helper.m_246336_(terrain.generate(helper, 2L), "Dry flat land accepts the village");
        // A door counts once because only states whose DoorBlock.f_52730_ is LOWER match, so each
        // two-high door gives one hit and 5 means five doors.
        long doors = terrain.blocks.values().stream().filter(state -> state.m_60713_(Blocks.f_50484_)
                && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER).count();
        helper.m_246336_(doors == 5 && terrain.entities.values().stream().filter(ChestBlockEntity.class::isInstance).count() == 3,
                "Three houses, two barns and three loot chests");
        // Each of the four block types must appear at least once among the recorded writes, and
        // one shared message covers all four.
        for (Block cloth : new Block[] {
                Blocks.f_50106_, Blocks.f_50101_, Blocks.f_50107_, Blocks.f_50102_
        }) {
            helper.m_246336_(terrain.blocks.values().stream().anyMatch(state -> state.m_60713_(cloth)),
                    "Four distinct tent fabrics");
        }
        // Residents are the positions of entities handed to the proxy's m_7967_, so this count is
        // the number of entities the feature added, repeats included.
        helper.m_246336_(terrain.residents.size() == 11, "Seven villagers and four livestock");
        // The floor is the state one below the spawn and the headroom is the state one above it,
        // both read through state(), so they use the same recorded-or-synthetic view the generator
        // saw.
        for (BlockPos spawn : terrain.residents) {
            helper.m_246336_(terrain.state(spawn.m_7495_()).m_280296_(), "Every resident has a supported floor");
            helper.m_246336_(terrain.state(spawn.m_7494_()).m_60795_(), "Every resident has headroom");
        }
        // The span is maximum minus minimum x over all written positions, and orElseThrow fails
        // the test if nothing was written at all.
        helper.m_246336_(terrain.blocks.keySet().stream().mapToInt(Vec3i::m_123341_).max().orElseThrow()
                - terrain.blocks.keySet().stream().mapToInt(Vec3i::m_123341_).min().orElseThrow() > 40,
                "Settlement is larger than the old stone box");
        // Only chest block entities are checked, and each chest's m_187480_ tag must hold exactly
        // this LootTable string, so a chest without it fails.
        for (var entity : terrain.entities.entrySet()) {
            if (entity.getValue() instanceof ChestBlockEntity chest) {
                helper.m_246336_(chest.m_187480_().m_128461_("LootTable")
                        .equals("vampiredagger:chests/wolf_den"), "Special den loot retained");
            }
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void settlementFitsGentleSlopesAndRejectsWaterOrCliffsAtomically(GameTestHelper helper) {
        // Slope 1 raises the surface by one block every 16 x: x 0 to 15 stays at 80, x 16 gives 81
        // and x -1 gives 79.
        Terrain slope = new Terrain(helper, 1, false);
        helper.m_246336_(slope.generate(helper, 2L), "Gentle slopes allow individually raised foundations");
        // More than one distinct resident y shows that buildings sit at different heights on the
        // rising ground.
        helper.m_246336_(slope.residents.stream().map(Vec3i::m_123342_).distinct().count() > 1,
                "Buildings follow terrain instead of a single floating platform");
        for (BlockPos position : slope.residents) {
            helper.m_246336_(slope.state(position.m_7495_()).m_280296_() && slope.state(position.m_7494_()).m_60795_(),
                    "Sloped village residents remain supported and unobstructed");
        }
        // Slope 2 rises one block per x step, so x 10 gives height 90; with the water flag every
        // unwritten position returns f_49990_ whatever its height.
        for (Terrain invalid : List.of(new Terrain(helper, 0, true), new Terrain(helper, 2, false))) {
            helper.m_246336_(!invalid.generate(helper, 2L), "Water and cliffs reject generation");
            // The proxy writes straight into the maps and keeps no undo, so empty maps prove the
            // feature rejected the site before its first write or spawn.
            helper.m_246336_(invalid.blocks.isEmpty() && invalid.residents.isEmpty(),
                    "Rejected sites leave no half-built houses or residents");
        }
        helper.m_177412_();
    }

    /** Synthetic blank-world terrain that records what the generator places. */
    static final class Terrain {
        /**
         * The proxy passed to the feature; it is built once per Terrain and bound to this
         * Terrain's maps and list.
         */
        final WorldGenLevel level;
        /**
         * Recorded writes keyed by position; a later write to the same position replaces the
         * earlier one, and reads check here first.
         */
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        /**
         * Block entities created for written states; the entry is cleared on every write at that
         * position, so a replaced block loses its old entity.
         */
        final Map<BlockPos, BlockEntity> entities = new HashMap<>();
        /**
         * Positions in the order entities were added; because this is a list, repeated positions
         * are kept.
         */
        final List<BlockPos> residents = new ArrayList<>();
        /**
         * Selects the height shape: 1 and 2 give the two slopes, and any other value gives flat
         * ground at 80.
         */
        final int slope;
        final boolean water;

        Terrain(GameTestHelper helper, int slope, boolean water) {
            this.slope = slope;
            this.water = water;
            // The two name checks come first, so m_6018_ and m_7967_ never reach
            // BlueprintCalls.operation.
            level = (WorldGenLevel) Proxy.newProxyInstance(WorldGenLevel.class.getClassLoader(),
                    new Class<?>[] {WorldGenLevel.class}, (proxy, method, args) -> {
                        if (method.getName().equals("m_6018_")) return helper.m_177100_();
                        if (method.getName().equals("m_7967_")) {
                            // The entity's position is recorded, m_146870_ is called on it and
                            // true is returned, so the entity is never passed on to any real
                            // level.
                            Entity mob = (Entity) args[0];
                            residents.add(mob.m_20183_());
                            mob.m_146870_();
                            return true;
                        }
                        return switch (BlueprintCalls.operation(method)) {
                    // The fixed world range runs from -64 up to 320, a span of 384, which agrees
                    // with HEIGHT.
                    case SEA_LEVEL -> 63;
                    case MIN_Y -> -64;
                    case MAX_Y -> 320;
                    case HEIGHT -> 384;
                    case SEED -> 1L;
                    // Every call returns a new random seeded with 1, so repeated requests give the
                    // same sequence.
                    case RANDOM -> RandomSource.m_216335_(1L);
                    // The first argument is ignored, so every kind of height query sees the same
                    // surface from height().
                    case HEIGHT_AT -> height((Integer) args[1], (Integer) args[2]);
                    case BLOCK_STATE -> state((BlockPos) args[0]);
                    case FLUID_STATE -> state((BlockPos) args[0]).m_60819_();
                    case EMPTY -> state((BlockPos) args[0]).m_60795_();
                    case BLOCK_ENTITY -> entities.get((BlockPos) args[0]);
                    case SET_BLOCK -> {
                        // Writes are keyed by m_7949_ of the given position so later lookups with
                        // equal positions find them; the remaining arguments are unused and every
                        // write reports success.
                        BlockPos position = ((BlockPos) args[0]).m_7949_();
                        BlockState placed = (BlockState) args[1];
                        blocks.put(position, placed);
                        entities.remove(position);
                        Block block = placed.m_60734_();
                        // Only EntityBlock blocks get a block entity, and a null from m_142194_
                        // leaves none, which BLOCK_ENTITY then reports as null.
                        if (block instanceof EntityBlock entityBlock) {
                            BlockEntity entity = entityBlock.m_142194_(position, placed);
                            if (entity != null) entities.put(position, entity);
                        }
                        yield true;
                    }
                };
                    });
        }

        /**
         * floorDiv rounds toward negative infinity, so with slope 1 every x from -16 to -1 gives
         * 79 rather than 80.
         */
        int height(int x, int z) {
            return 80 + (slope == 1 ? Math.floorDiv(x, 16) : slope == 2 ? x : 0);
        }

        /**
         * Unwritten positions use synthetic ground: with the water flag every one is f_49990_,
         * otherwise f_50493_ below height(x, z) and f_50016_ at or above it, e.g. f_50493_ at y 79
         * and f_50016_ at y 80 on flat terrain.
         */
        BlockState state(BlockPos position) {
            return blocks.getOrDefault(position, (water ? Blocks.f_49990_
                    : position.m_123342_() < height(position.m_123341_(), position.m_123343_())
                    ? Blocks.f_50493_
                    : Blocks.f_50016_).m_49966_());
        }

        /**
         * The origin is fixed at (0, 80, 0) on the flat surface, the generator comes from the real
         * helper level, and the seed drives only the placement random; the feature's boolean
         * result is returned unchanged.
         */
        boolean generate(GameTestHelper helper, long seed) {
            return new WolfSettlement().m_142674_(new FeaturePlaceContext(Optional.empty(),
                    level, helper.m_177100_().m_7726_().m_8481_(), RandomSource.m_216335_(seed),
                    new BlockPos(0, 80, 0), NoneFeatureConfiguration.f_67816_));
        }
    }
}
