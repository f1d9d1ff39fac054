// Stand-in for the host API net.minecraft.server.MinecraftServer: only what the mod calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer implements CommandSource, Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final RecipeManager recipes = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final LootDataManager lootData = new LootDataManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * The server thread here is the thread that ticked last, or the constructing thread before any
     * tick; in the game it is fixed.
     */
    private Thread serverThread = Thread.currentThread();
    private int tickCount;
    private boolean pvp = true;

    public MinecraftServer() {}

    public Map<ResourceKey<Level>, ServerLevel> forgeGetWorldMap() { return levels; }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /**
     * This tick only counts and runs queued tasks; the game's tick also advances the levels and
     * players.
     */
    public void m_5705_(BooleanSupplier hasTime) {
        serverThread = Thread.currentThread();
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }
    @Override public void execute(Runnable task) {
        if (m_18695_()) task.run(); else tasks.add(task);
    }
    public int m_129921_() { return tickCount; }

    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public ServerScoreboard m_129896_() { return scoreboard; }
    public RecipeManager m_129894_() { return recipes; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public LootDataManager m_278653_() { return lootData; }
    public boolean m_129799_() { return pvp; }
    public void m_129997_(boolean allowed) { pvp = allowed; }

    /**
     * The message is discarded here; the game logs it.
     */
    @Override public void m_213846_(Component message) {}
    @Override public boolean m_6999_() { return true; }
    @Override public boolean m_7028_() { return true; }
}
