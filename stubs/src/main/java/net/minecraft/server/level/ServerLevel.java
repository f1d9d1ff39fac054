// Stand-in for the host API net.minecraft.server.level.ServerLevel: only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager(this);
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final PoiManager poiManager = new PoiManager();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registries, ChunkGenerator generator, long seed) {
        super(dimension, false, registries);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
        this.seed = seed;
    }

    public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public StructureManager m_215010_() { return structureManager; }
    public StructureTemplateManager m_215082_() { return templates; }
    public PoiManager m_8904_() { return poiManager; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Override public RecipeManager m_7465_() { return server.m_129894_(); }
    public ServerScoreboard m_6188_() { return server.m_129896_(); }
    @Override public ServerLevel m_6018_() { return this; }
    @Override public long m_7328_() { return seed; }

    /** A chunk the server makes holds its structure starts, as generation gives them before anything reads it. */
    @Override public LevelChunk m_6325_(int chunkX, int chunkZ) {
        LevelChunk chunk = super.m_6325_(chunkX, chunkZ);
        chunkSource.m_8481_().createStructures(this, chunk);
        return chunk;
    }

    /** The biome the level's generator gives at the position (noise is the engine's: a multi-noise source gives its first). */
    @Override public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_204166_(BlockPos pos) {
        return chunkSource.m_8481_().m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2, chunkSource.m_214994_().m_224579_());
    }

    public BlockPos m_220360_() { return new BlockPos(0, m_5736_() + 1, 0); }
    public void m_8615_(long time) { dayTime = time; }

    /** A block that is a point of interest registers it as it is set and removes it as it goes (a bed's head is a home, a bell a meeting place). */
    @Override public void m_6559_(BlockPos pos, net.minecraft.world.level.block.state.BlockState old, net.minecraft.world.level.block.state.BlockState now) {
        var before = PoiTypes.m_218075_(old);
        var after = PoiTypes.m_218075_(now);
        if (before.equals(after)) return;
        before.ifPresent(type -> poiManager.m_27079_(pos));
        after.ifPresent(type -> poiManager.m_217919_(pos, type));
    }

    public boolean m_8802_(BlockPos pos) { return poiManager.m_27181_(type -> true, pos, 32, PoiManager.Occupancy.ANY).findAny().isPresent(); }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }
}
