// Stand-in for the host API net.minecraft.world.level.chunk.ChunkAccess: only what the mod calls.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.Map;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos f_187604_;
    protected final LevelHeightAccessor f_187611_;
    private final Map<Structure, StructureStart> starts = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Structure, LongSet> references = new java.util.concurrent.ConcurrentHashMap<>();
    boolean structuresCreated;
    boolean referencesCreated;

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor height) { f_187604_ = pos; f_187611_ = height; }

    public StructureStart m_213652_(Structure structure) { return starts.get(structure); }
    /**
     * Only stores; the game's chunk also marks itself unsaved here and when a reference is added.
     */
    public void m_213792_(Structure structure, StructureStart start) { starts.put(structure, start); }
    public Map<Structure, StructureStart> allStarts() { return starts; }
    public Map<Structure, LongSet> m_62769_() { return references; }
    public void m_213843_(Structure structure, long reference) { references.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(reference); }

    @Override public int m_141928_() { return f_187611_.m_141928_(); }
    @Override public int m_141937_() { return f_187611_.m_141937_(); }
}
