// Stand-in for the host API net.minecraft.world.level.Level: only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public boolean captureBlockSnapshots;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    // The ground each column got from its generator when its chunk was made (columns holds the changes since).
    private final Map<Long, Ground> ground = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<Long> accessedChunks = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.Set<Long> loadedChunks = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final RegistryAccess registries;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final java.util.Set<Long> randomTicking = new java.util.LinkedHashSet<>();
    private final WorldBorder border = new WorldBorder();
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipes = new RecipeManager();
    protected long gameTime;
    protected long dayTime;
    /**
     * Fixed at NORMAL here, whereas Minecraft reads the difficulty from level data, where it can
     * change.
     */
    private final Difficulty difficulty = Difficulty.NORMAL;

    private record ScheduledTick(BlockPos pos, Block block, long due) {}
    private record Ground(NoiseColumn column, int top) {}

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RegistryAccess registries) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.registries = registries;
    }

    private boolean nether() { return dimension.m_135782_().m_135815_().equals("the_nether"); }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public DimensionType m_6042_() { return new DimensionType(!nether() && !dimension.m_135782_().m_135815_().equals("the_end")); }
    public WorldBorder m_6857_() { return border; }
    public GameRules m_46469_() { return gameRules; }
    public DamageSources m_269111_() { return new DamageSources(); }
    public RegistryAccess m_9598_() { return registries; }
    @Override public Difficulty m_46791_() { return difficulty; }
    @Override public RandomSource m_213780_() { return f_46441_; }

    /**
     * Only the nether gets its own values; every other dimension, the end included, gets 384 and
     * -64, whereas Minecraft's end has 256 and 0.
     */
    @Override public int m_141928_() { return nether() ? 256 : 384; }
    @Override public int m_141937_() { return nether() ? 0 : -64; }
    @Override public int m_5736_() { return nether() ? 32 : 63; }

    @Override public long m_46467_() { return gameTime; }
    /**
     * Day here is a time-of-day window (before 13000 or from 23000 of each 24000), whereas
     * Minecraft decides it from sky darkening, which rain and thunder also raise.
     */
    public boolean m_46461_() { long t = Math.floorMod(dayTime, 24000L); return m_6042_().f_223549_() && (t < 13000L || t >= 23000L); }
    public boolean m_46462_() { return !m_46461_(); }
    public RecipeManager m_7465_() { return recipes; }
    public long m_46468_() { return dayTime; }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    private void load(int chunkX, int chunkZ) {
        if (!accessedChunks.add(column(chunkX, chunkZ))) return;
        for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) loadedChunks.add(column(chunkX + dx, chunkZ + dz));
        generate(chunkX, chunkZ);
    }
    private void load(BlockPos pos) { load(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** The chunk is made: the first read or write in it. A server level generates it here; a client level receives it. */
    protected void generate(int chunkX, int chunkZ) {}

    /** Generation fills the column with its generator's ground (kept as the generator's own column, not block by block). */
    public void fillColumn(int x, int z, NoiseColumn column) {
        int top = m_151558_() - 1;
        while (top >= m_141937_() && column.m_183556_(top).m_60795_()) top--;
        if (top >= m_141937_()) ground.put(column(x, z), new Ground(column, top));
    }

    private BlockState stored(long key, int y) {
        TreeMap<Integer, BlockState> col = columns.get(key);
        BlockState state = col == null ? null : col.get(y);
        if (state != null) return state;
        Ground base = ground.get(key);
        return base == null ? Blocks.f_50016_.m_49966_() : base.column().m_183556_(y);
    }

    private int highest(long key) {
        TreeMap<Integer, BlockState> col = columns.get(key);
        Ground base = ground.get(key);
        return Math.max(col == null ? m_141937_() - 1 : col.lastKey(), base == null ? m_141937_() - 1 : base.top());
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        load(pos);
        return stored(column(pos.m_123341_(), pos.m_123343_()), pos.m_123342_());
    }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public BlockEntity m_7702_(BlockPos pos) { load(pos); return blockEntities.get(pos.m_121878_()); }

    /**
     * The flags are ignored: no neighbor or client updates go out, m_6807_ always gets false for
     * moving, and the old state's removal hook never runs, unlike Minecraft's setBlock.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        load(pos);
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long key = column(pos.m_123341_(), pos.m_123343_());
        Ground base = ground.get(key);
        if (state.m_60795_() && (base == null || base.column().m_183556_(pos.m_123342_()).m_60795_())) {
            TreeMap<Integer, BlockState> col = columns.get(key);
            if (col != null) { col.remove(pos.m_123342_()); if (col.isEmpty()) columns.remove(key); }
        } else {
            columns.computeIfAbsent(key, k -> new TreeMap<>()).put(pos.m_123342_(), state);
        }
        BlockPos at = pos.m_7949_();
        if (state.m_60823_()) randomTicking.add(at.m_121878_()); else randomTicking.remove(at.m_121878_());
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(at.m_121878_());
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(at, state);
                if (be != null) { be.m_142339_(this); blockEntities.put(at.m_121878_(), be); }
            }
        } else {
            BlockEntity be = blockEntities.get(at.m_121878_());
            if (be != null) be.m_155250_(state);
        }
        if (!f_46443_) state.m_60734_().m_6807_(state, this, at, old, false);
        m_6559_(at, old, state);
        return true;
    }
    /** A block state changed at the position (the server level keeps its points of interest with it). */
    public void m_6559_(BlockPos pos, BlockState old, BlockState now) {}
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * Always leaves air, whereas Minecraft leaves the block of the fluid there, so a waterlogged
     * block turns into water.
     */
    @Override public boolean m_7471_(BlockPos pos, boolean moved) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moved ? 64 : 0)); }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        load(x >> 4, z >> 4);
        long key = column(x, z);
        for (int y = highest(key); y >= m_141937_(); y--) if (type.isOpaque().test(stored(key, y))) return y + 1;
        return m_141937_();
    }
    /**
     * Sky counts as seen unless a non-air block with canOcclude lies above; Minecraft requires
     * full sky light, which light-dimming blocks such as leaves also take away.
     */
    @Override public boolean m_45527_(BlockPos pos) {
        load(pos);
        long key = column(pos.m_123341_(), pos.m_123343_());
        for (int y = highest(key); y > pos.m_123342_(); y--) {
            BlockState s = stored(key, y);
            if (s.m_60734_().properties().canOcclude && !s.m_60795_()) return false;
        }
        return true;
    }
    @Override public int m_45524_(BlockPos pos, int skyDarken) { return m_45527_(pos) ? Math.max(0, 15 - skyDarken) : 0; }
    /**
     * Every position gets the same biome here, unlike Minecraft's generated biomes.
     */
    @Override public Holder<Biome> m_204166_(BlockPos pos) { return m_9598_().m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_); }

    @Override public boolean m_7232_(int chunkX, int chunkZ) {
        if (loadedChunks.contains(column(chunkX, chunkZ))) return true;
        if (dimension == f_46428_ && Math.abs(chunkX) <= 10 && Math.abs(chunkZ) <= 10) return true;
        for (Player p : m_6907_()) if (Math.abs((p.m_146903_() >> 4) - chunkX) <= 10 && Math.abs((p.m_146907_() >> 4) - chunkZ) <= 10) return true;
        return false;
    }
    @Override public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean load) { return load || m_7232_(chunkX, chunkZ) ? m_6325_(chunkX, chunkZ) : null; }
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        load(chunkX, chunkZ);
        return chunkAt(chunkX, chunkZ);
    }
    /** The chunk's object as generation holds it before the chunk is made (its structure starts and references). */
    public LevelChunk chunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(column(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }
    public java.util.Collection<LevelChunk> knownChunks() { return chunks.values(); }
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    @Override public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        for (Entity e : entities.values()) if (e != entity && !e.m_213877_() && e.m_20148_().equals(entity.m_20148_())) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }
    /** The entity leaves this level without being removed, as a player does that teleports to another level. */
    public void removeForTeleport(Entity entity) {
        if (entities.remove(entity.m_19879_(), entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }
    public Entity m_8791_(UUID id) {
        for (Entity e : entities.values()) if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
        return null;
    }
    public List<Entity> allEntities() {
        List<Entity> gone = new ArrayList<>();
        for (Iterator<Entity> it = entities.values().iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.m_213877_()) { gone.add(e); it.remove(); }
        }
        for (Entity e : gone) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
        return new ArrayList<>(entities.values());
    }
    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_) - 1; y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB b : m_8055_(pos).m_60812_(this, pos).m_83299_())
                        if (b.m_82386_(x, y, z).m_82381_(box)) return false;
                }
        return true;
    }
    /**
     * A null filter throws here, whereas Minecraft treats it as accepting every player.
     */
    public Player m_5788_(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double d = p.m_20275_(x, y, z);
            if (filter.test(p) && (distance < 0 || d < distance * distance) && d < bestSq) { best = p; bestSq = d; }
        }
        return best;
    }
    /**
     * Only living entities block here; Minecraft counts every entity that blocks building, boats
     * and minecarts among them, and skips ones riding the same vehicle.
     */
    public boolean m_45786_(Entity entity) {
        for (Entity e : allEntities())
            if (e != entity && e instanceof LivingEntity && e.m_6084_() && e.m_20191_().m_82381_(entity.m_20191_())) return false;
        return true;
    }
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /**
     * Every call adds a tick, even a duplicate; Minecraft keeps one pending tick per position and
     * block.
     */
    @Override public void m_186460_(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay)); }
    /**
     * Fluid ticks are dropped here, unlike Minecraft.
     */
    @Override public void m_186469_(BlockPos pos, Fluid fluid, int delay) {}

    public void m_8793_(java.util.function.BooleanSupplier hasTime) {
        gameTime++;
        dayTime++;
        allEntities();
        if (!(this instanceof ServerLevel server)) return;
        // The chunks around each player are made (the game's view distance, here two chunks each way).
        for (Player p : m_6907_())
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) load((p.m_146903_() >> 4) + dx, (p.m_146907_() >> 4) + dz);
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due() <= gameTime) { due.add(t); it.remove(); }
        }
        // Due ticks run in scheduling order here; Minecraft orders them by due time, then
        // priority, then scheduling order, and caps how many run per tick.
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) t.block().m_213897_(state, server, t.pos(), f_46441_);
        }
        // Random ticks in loaded chunks: randomTickSpeed 3 picks per 16x16x16 section, so each randomly ticking block has chance 3/4096.
        for (long packed : List.copyOf(randomTicking)) {
            BlockPos pos = BlockPos.m_122022_(packed);
            if (!m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) || f_46441_.m_188503_(4096) >= 3) continue;
            BlockState state = m_8055_(pos);
            if (state.m_60823_()) state.m_60734_().m_213898_(state, server, pos, f_46441_);
        }
    }

    public boolean m_7966_(Player player, BlockPos pos) { return border.m_61937_(pos); }
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
