/*
 * Game test that runs one CastleStructure piece's generation through a WorldGenLevel proxy. The
 * proxy forwards every call to the test level and counts the calls whose declared return type is
 * ServerLevel, which shows how often generation reaches the full server level. The box passed in
 * is a single column inside one chunk, so the count reflects the work done for that chunk alone.
 */
package com.melnetia.vampiredagger;

import java.lang.reflect.Proxy;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class ReleaseGameTests {
    /**
     * Generates a single keep-column chunk of the castle through a monitored
     * level, checking that it queries the server level only a few times and
     * that the tower roof block survives terrain clipping.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void castleChunkDoesNotSampleDistantApproaches(GameTestHelper h) {
        ServerLevel level = h.m_177100_();
        int[] queries = {0};
        WorldGenLevel monitored = (WorldGenLevel) Proxy.newProxyInstance(
            WorldGenLevel.class.getClassLoader(), new Class<?>[] { WorldGenLevel.class },
            (proxy, method, args) -> {
                // Only the declared return type is compared, so a method declared to return a
                // wider type is not counted even if it hands back the server level.
                if (method.getReturnType() == ServerLevel.class) queries[0]++;
                return method.invoke(level, args);
            });
        int x = 640;
        int y = 100;
        int z = 640;
        CastleStructure.Piece piece = new CastleStructure.Piece(x, y, z);
        // The box is one block wide, at x 640 and z 700, from y 68 to 155. The chunk position is
        // (40, 43), since 640>>4 is 40 and 700>>4 is 43.
        piece.m_213694_(monitored, level.m_215010_(), level.m_7726_().m_8481_(), level.f_46441_,
            new BoundingBox(x, y - 32, z + 60, x, y + 55, z + 60),
            new ChunkPos(x >> 4, (z + 60) >> 4), BlockPos.f_121853_);
        // At most three counted calls are allowed while this column is generated.
        h.m_246336_(queries[0] <= 3, "Keep chunk must not sample distant stair terrain: " + queries[0]);
        // The block at y 154, one below the top of the box, must still be f_152561_ after
        // generation.
        h.m_246336_(level.m_8055_(new BlockPos(x, y + 54, z + 60)).m_60713_(Blocks.f_152561_),
            "Sovereign tower roof preserved after terrain clipping");
        h.m_177412_();
    }
}
