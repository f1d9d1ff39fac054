// Stand-in for the host API net.minecraft.world.level.levelgen.structure.BoundingBox: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.Iterator;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/**
 * Inverted bounds are sorted silently here, where the game's box sorts them too but first logs an
 * error, or throws when running in development.
 */
public class BoundingBox {
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    public static Optional<BoundingBox> m_162378_(Iterable<BlockPos> positions) {
        Iterator<BlockPos> it = positions.iterator();
        if (!it.hasNext()) return Optional.empty();
        BlockPos first = it.next();
        int x0 = first.m_123341_(), y0 = first.m_123342_(), z0 = first.m_123343_(), x1 = x0, y1 = y0, z1 = z0;
        while (it.hasNext()) {
            BlockPos p = it.next();
            x0 = Math.min(x0, p.m_123341_()); y0 = Math.min(y0, p.m_123342_()); z0 = Math.min(z0, p.m_123343_());
            x1 = Math.max(x1, p.m_123341_()); y1 = Math.max(y1, p.m_123342_()); z1 = Math.max(z1, p.m_123343_());
        }
        return Optional.of(new BoundingBox(x0, y0, z0, x1, y1, z1));
    }

    public boolean m_71051_(Vec3i pos) {
        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ
                && pos.m_123342_() >= minY && pos.m_123342_() <= maxY;
    }

    public int m_71056_() { return maxX - minX + 1; }
    public int m_71058_() { return maxZ - minZ + 1; }
    public int m_162395_() { return minX; }
    public int m_162396_() { return minY; }
    public int m_162398_() { return minZ; }
    public int m_162399_() { return maxX; }
    public int m_162400_() { return maxY; }
    public int m_162401_() { return maxZ; }
}
