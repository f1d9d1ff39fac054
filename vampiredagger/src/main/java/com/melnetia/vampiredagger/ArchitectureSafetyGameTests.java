/*
 * Game tests that build parts of the mod's structures into the live test level and then check
 * single block states, a walkable route, the rules that keep vegetation out of structures, and how
 * a boss's state survives a save. Each test takes the server level from the helper and places or
 * generates something at a fixed offset. It then passes each condition with its failure message to
 * the helper and reports success only after every check. Structure code that expects a
 * WorldGenLevel goes through proxy, so its writes land directly in the level the assertions read.
 */
package com.melnetia.vampiredagger;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class ArchitectureSafetyGameTests {
    /** Exposes the test level as a WorldGenLevel by forwarding every call to it. */
    static WorldGenLevel proxy(GameTestHelper helper) {
        // The handler asks the helper for the level on every call, so every WorldGenLevel method
        // the structure code uses runs reflectively on the real test level.
        return (WorldGenLevel) Proxy.newProxyInstance(ArchitectureSafetyGameTests.class.getClassLoader(),
                new Class[]{WorldGenLevel.class}, (proxy, method, args) -> method.invoke(helper.m_177100_(), args));
    }

    @GameTest(m_177046_ = "empty")
    public static void houseGlassAndLanternAreAnchored(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Each probe below is an offset from this helper-mapped origin, e.g. (-4, 2, 0) must hold
        // the window block and (0, 4, 0) the interior lantern.
        BlockPos origin = helper.m_177449_(new BlockPos(5, 15, 5));
        StructureDetail.gothicHouse(level, origin);
        helper.m_246336_(level.m_8055_(origin.m_7918_(-4, 2, 0)).m_60713_(Blocks.f_50214_), "Gothic windows use complete glass, no disconnected pane states");
        helper.m_246336_(level.m_8055_(origin.m_7918_(0, 4, 0)).m_60713_(Blocks.f_50184_), "Interior lantern is suspended from a chain");
        helper.m_246336_(level.m_8055_(origin.m_7918_(-2, 3, -5)).m_60713_(Blocks.f_50403_), "Porch lantern has an overhead support");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 400)
    public static void castleRoofHasSolidBacking(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // The castle is built 3000 blocks off in x and z from the helper-mapped zero position,
        // well away from the test area.
        int x = helper.m_177449_(BlockPos.f_121853_).m_123341_() + 3000;
        int z = helper.m_177449_(BlockPos.f_121853_).m_123343_() + 3000;
        int ground = 150;
        CastleStructure.Piece piece = new CastleStructure.Piece(x, ground, z);
        // Origin sits at (x+9, z+32), so its chunk contains the roof column probed below.
        BlockPos origin = new BlockPos(x + 9, ground, z + 32);
        ChunkPos chunk = new ChunkPos(origin);
        level.m_6325_(chunk.f_45578_, chunk.f_45579_);
        // The box spans exactly that one chunk horizontally and the full level height vertically,
        // so generation writes only the column that holds the probe.
        net.minecraft.world.level.levelgen.structure.BoundingBox box = new net.minecraft.world.level.levelgen.structure.BoundingBox(
                chunk.m_45604_(), level.m_141937_(), chunk.m_45605_(), chunk.m_45608_(), level.m_151558_() - 1, chunk.m_45609_());
        piece.m_213694_(proxy(helper), level.m_215010_(), level.m_7726_().m_8481_(), level.f_46441_, box, chunk, origin);
        int roofX = 9;
        int roofY = 28;
        // The probe is at ground+27, one block under roofY 28, where the slab's backing block must
        // be.
        helper.m_246336_(level.m_8055_(new BlockPos(x + roofX, ground + roofY - 1, z + 32)).m_60713_(Blocks.f_152559_),
                "Stepped nave roof has a full backing beneath its slab");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 400)
    public static void sovereignRoomAndCornerCryptAreFurnished(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos origin = new BlockPos(helper.m_177449_(BlockPos.f_121853_).m_123341_() + 5000, 140,
                helper.m_177449_(BlockPos.f_121853_).m_123343_() + 5000);
        CastleStructure.Piece piece = new CastleStructure.Piece(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
        // The box reaches 80 blocks in x, 90 in z and -1..+55 in y around origin, so it covers the
        // bedchamber at +42 and the corner tower at (-68, -60).
        piece.rooms(proxy(helper), new net.minecraft.world.level.levelgen.structure.BoundingBox(origin.m_123341_() - 80, origin.m_123342_() - 1,
                origin.m_123343_() - 90, origin.m_123341_() + 80, origin.m_123342_() + 55, origin.m_123343_() + 90));
        helper.m_246336_(level.m_8055_(origin.m_7918_(0, 42, 55)).m_60713_(Blocks.f_50108_), "Upper bedchamber contains the coffin lining");
        helper.m_246336_(level.m_8055_(origin.m_7918_(5, 42, 50)).m_60713_(Blocks.f_50745_), "Bedchamber has a solid floor");
        helper.m_246336_(level.m_8055_(origin.m_7918_(-68, 0, -60)).m_60713_(Blocks.f_50108_), "Corner tower contains a coffin");
        helper.m_246336_(level.m_8055_(origin.m_7918_(-62, 0, -59)).m_60713_(Blocks.f_50087_), "Corner tower has accessible loot");

        // Breadth-first search over standable positions from the gallery towards the coffin.
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        // The search starts at gallery offset (19, 10, 46).
        BlockPos start = origin.m_7918_(19, 10, 46);
        frontier.add(start);
        seen.add(start);
        boolean reachesRoom = false;
        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.remove();
            // A position counts as arrival when its distance value to (0, 43, 55), one above the
            // coffin lining at (0, 42, 55), is below 9.
            if (pos.m_123331_(origin.m_7918_(0, 43, 55)) < 9) {
                reachesRoom = true;
                break;
            }
            // Each step goes to one of four horizontal neighbours and may also rise or drop one
            // block, which gives up to 12 candidates per position.
            for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.Plane.HORIZONTAL) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos next = pos.m_121945_(direction).m_6630_(dy);
                    // Candidates must stay in the room box (x -10..+22, z +44..+64, y +10..+44
                    // from origin). The candidate and the block above it must have empty collision
                    // shapes, and the block below must have a non-empty one, so a two-high body
                    // has floor to stand on.
                    if (next.m_123341_() < origin.m_123341_() - 10 || next.m_123341_() > origin.m_123341_() + 22
                            || next.m_123343_() < origin.m_123343_() + 44 || next.m_123343_() > origin.m_123343_() + 64
                            || next.m_123342_() < origin.m_123342_() + 10 || next.m_123342_() > origin.m_123342_() + 44
                            || seen.contains(next)
                            || !level.m_8055_(next).m_60812_(level, next).m_83281_()
                            || !level.m_8055_(next.m_7494_()).m_60812_(level, next.m_7494_()).m_83281_()
                            || level.m_8055_(next.m_7495_()).m_60812_(level, next.m_7495_()).m_83281_()) continue;
                    // Positions are marked seen when they are queued, so none is queued twice; the
                    // bounded box makes the search end even when the room is unreachable.
                    seen.add(next);
                    frontier.add(next);
                }
            }
        }
        helper.m_246336_(reachesRoom, "A continuous walkable route must connect the gallery to Dracula's coffin");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 400)
    public static void vegetationRespectsLoadedCastleFootprint(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // These coordinates are absolute and do not go through the helper.
        BlockPos origin = new BlockPos(7_000, 140, 7_000);
        ChunkPos chunk = new ChunkPos(origin);
        Structure castle = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal", "dracula_castle"));
        // One castle piece at origin makes up the start, with reference value 0.
        StructureStart start = new StructureStart(castle, chunk, 0, new PiecesContainer(List.of(
                new CastleStructure.Piece(origin.m_123341_(), origin.m_123342_(), origin.m_123343_()))));
        LevelChunk loaded = level.m_6325_(chunk.f_45578_, chunk.f_45579_);
        // The start and a reference to its own chunk key are stored on the origin chunk;
        // protectedColumn is expected to find the castle through these.
        loaded.m_213792_(castle, start);
        loaded.m_213843_(castle, chunk.m_45588_());
        helper.m_246336_(StructureVegetation.protectedColumn(level, origin),
                "Trees and random plants cannot enter the castle courtyard");
        helper.m_246336_(StructureVegetation.protectedColumn(level, origin.m_6630_(54)),
                "The same exclusion applies above the roofs");
        BlockPos outside = origin.m_122030_(100);
        // A chunk 100 blocks away along x is given a reference to the castle's chunk but no start.
        // This checks that a reference alone does not protect a column outside the piece's
        // footprint.
        LevelChunk outsideChunk = level.m_6325_(outside.m_123341_() >> 4, outside.m_123343_() >> 4);
        outsideChunk.m_213843_(castle, chunk.m_45588_());
        helper.m_246336_(!StructureVegetation.protectedColumn(level, outside),
                "Reference chunks outside the actual footprint remain available to vegetation");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void coffinRestSurvivesSave(GameTestHelper helper) {
        // Two fresh bosses come from the same registry entry. The first is put to rest and saved
        // to a tag, and the second loads that tag, so the assertion sees only state that went
        // through the save round-trip.
        Dracula boss = (Dracula) ((EntityType<?>) Expedition.MOBS.get("dracula").get()).m_20615_(helper.m_177100_());
        boss.restInCoffin();
        CompoundTag data = new CompoundTag();
        boss.m_7380_(data);
        Dracula restored = (Dracula) ((EntityType<?>) Expedition.MOBS.get("dracula").get()).m_20615_(helper.m_177100_());
        restored.m_7378_(data);
        // Besides the resting flag, two more entity flags must also be set after loading.
        helper.m_246336_(restored.restingInCoffin() && restored.m_21525_() && restored.m_20145_(),
                "Sleeping Dracula persists until a visitor approaches his room");
        helper.m_177412_();
    }
}
