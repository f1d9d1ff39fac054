// Stand-in for the host API net.minecraft.server.level.ServerPlayer: only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.HashSet;
import java.util.OptionalInt;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    public ServerGamePacketListenerImpl f_8906_;
    private final Set<ResourceLocation> knownRecipes = new HashSet<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        new ServerGamePacketListenerImpl(this);
    }

    /** The player's tick starts with its game mode's. */
    @Override
    public void m_8119_() {
        f_8941_.m_7712_();
        super.m_8119_();
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public MinecraftServer m_20194_() { return f_8924_; }

    /**
     * Unlike the game, which also sends the client a game-event packet for the new mode, this stub
     * only changes the mode and the ability flags.
     */
    public boolean m_143403_(GameType gameType) {
        if (!f_8941_.m_143473_(gameType)) return false;
        Abilities abilities = m_150110_();
        boolean creative = gameType == GameType.CREATIVE, spectator = gameType == GameType.SPECTATOR;
        abilities.f_35936_ = creative || spectator;
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative || spectator;
        abilities.f_35938_ = !spectator && gameType != GameType.ADVENTURE;
        if (!abilities.f_35936_) abilities.f_35935_ = false;
        if (spectator) abilities.f_35935_ = true;
        m_6885_();
        return true;
    }

    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public boolean m_7099_(Player other) { return f_8924_ != null && f_8924_.m_129799_() && super.m_7099_(other); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof Player attacker && !m_7099_(attacker)) return false;
        return super.m_6469_(source, amount);
    }

    // The game sends a system chat packet; the one local client shows it when this is its player.
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (SimpleChannel.localPlayer.get() == this) Minecraft.m_91087_().f_91074_.m_5661_(message, actionBar);
    }

    /** Opening a menu closes the open one first; the new menu takes the next container id. */
    @Override
    public OptionalInt m_5893_(MenuProvider menu) {
        if (menu == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        // The game also sends the client a packet to open the menu's screen; this stub only builds
        // the menu and makes it current.
        AbstractContainerMenu opened = menu.m_7208_(containerCounter, m_150109_(), this);
        if (opened == null) return OptionalInt.empty();
        f_36096_ = opened;
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void m_6915_() {
        // The game also sends the client a packet to close the container; this stub only calls the
        // menu's removal and goes back to the inventory menu.
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /**
     * This stub only records the recipe ids; the game also sends the client a recipe update for
     * the newly known recipes.
     */
    public int m_7281_(Collection<? extends Recipe<?>> recipes) {
        int added = 0;
        for (Recipe<?> r : recipes) if (knownRecipes.add(r.m_6423_())) added++;
        return added;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        Level from = m_9236_();
        if (from == level) {
            f_8906_.m_9774_(x, y, z, yRot, xRot);
            return;
        }
        // The game moves the player out of its old level's entities and into the new level's.
        from.removeForTeleport(this);
        m_7678_(x, y, z, yRot, xRot);
        m_284535_(level);
        level.m_7967_(this);
        // The game sends its client a respawn: the client player moves to a new level of that dimension.
        Minecraft mc = Minecraft.m_91087_();
        if (SimpleChannel.localPlayer.get() == this && mc.f_91074_ != null) mc.enter(this, mc.f_91074_.f_108617_);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
    }
}
