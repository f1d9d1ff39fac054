// Stand-in for the host API net.minecraft.client.Minecraft: only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.ModelLayerLocation;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public HitResult f_91077_;
    public final Options f_91066_ = new Options();
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
    public final Font f_91062_ = new Font();
    public final Gui f_91065_;
    public final ParticleEngine f_91061_;
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public final MouseHandler f_91067_ = new MouseHandler(this);
    private final Window window = new Window(427, 240);
    public final Map<ModelLayerLocation, LayerDefinition> layerDefinitions = new HashMap<>();
    // The block and item tints registered at load (RegisterColorHandlersEvent).
    public final net.minecraft.client.color.block.BlockColors blockColors = new net.minecraft.client.color.block.BlockColors();
    public final net.minecraft.client.color.item.ItemColors itemColors = new net.minecraft.client.color.item.ItemColors();
    private final EntityModelSet entityModels = new EntityModelSet(layerDefinitions);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer(new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));

    private Minecraft() {
        f_91065_ = new ForgeGui(this);
        f_91061_ = new ParticleEngine(this);
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // An opening screen takes the keys: every mapping is let go.
        if (screen != null) for (KeyMapping mapping : f_91066_.f_92059_) mapping.m_90866_();
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** The client enters its player's level: a new client level of that dimension with a local player of the same profile and entity id. */
    public void enter(ServerPlayer player, ClientPacketListener connection) {
        f_91073_ = new ClientLevel(player.m_9236_().m_46472_(), player.m_9236_().m_9598_());
        f_91073_.chunkSource = player.m_9236_();
        f_91074_ = new LocalPlayer(f_91073_, player.m_36316_(), connection);
        f_91074_.m_20234_(player.m_19879_());
        f_91073_.m_7967_(f_91074_);
    }

    /**
     * The key handling of the game's client tick while no screen is open: each press of the perspective key turns the
     * camera to the next perspective; each attack click posts Forge's InteractionKeyMappingTriggered and, unless
     * cancelled, attacks the entity aimed at or starts digging the block aimed at (MultiPlayerGameMode.m_105269_), and
     * swings; each use click does the game's use (see startUseItem); then the held attack key digs on (continueAttack).
     */
    public void handleKeybinds() {
        if (f_91080_ != null || f_91074_ == null) return;
        // The inventory key opens the player's inventory screen.
        while (f_91066_.f_92092_.m_90859_()) if (f_91080_ == null) m_91152_(new InventoryScreen(f_91074_));
        while (f_91066_.f_92102_.m_90859_()) f_91066_.m_92157_(f_91066_.m_92176_().m_90614_());
        boolean broken = false;
        while (f_91066_.f_92096_.m_90859_()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                if (f_91077_ instanceof EntityHitResult hit) f_91072_.m_105223_(f_91074_, hit.m_82443_());
                else if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK && !f_91073_.m_8055_(hit.m_82425_()).m_60795_()) {
                    f_91072_.m_105269_(hit.m_82425_(), hit.m_82434_());
                    broken |= f_91073_.m_8055_(hit.m_82425_()).m_60795_();
                }
            }
            if (event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        }
        while (f_91066_.f_92095_.m_90859_()) startUseItem();
        continueAttack(!broken && f_91066_.f_92096_.m_90857_());
    }

    /**
     * The attack key held on a block: each tick Forge's InteractionKeyMappingTriggered (a cancel ends it, swinging if it
     * asks), then the digging goes on (MultiPlayerGameMode.m_105283_) and the hand swings; off a block, or let go, the
     * digging stops (m_105276_).
     */
    private void continueAttack(boolean held) {
        if (f_91074_.m_6117_()) return;
        if (held && f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
            if (f_91073_.m_8055_(hit.m_82425_()).m_60795_()) return;
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
            boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
            if ((cancelled || f_91072_.m_105283_(hit.m_82425_(), hit.m_82434_())) && event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        } else f_91072_.m_105276_();
    }

    /**
     * The game's use, hand by hand: Forge's InteractionKeyMappingTriggered (a cancel ends the use, swinging if it asks);
     * then the entity or block under the crosshair is interacted with, and else the held item is used; the first hand
     * whose action is taken swings and ends the use.
     */
    private void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
            InteractionResult result = InteractionResult.PASS;
            if (f_91077_ instanceof EntityHitResult hit) result = f_91072_.m_105226_(f_91074_, hit.m_82443_(), hand);
            else if (f_91077_ instanceof BlockHitResult hit && f_91077_.m_6662_() == HitResult.Type.BLOCK) {
                result = f_91072_.m_233732_(f_91074_, hand, hit);
                if (result == InteractionResult.FAIL) return;
            }
            if (!result.m_19077_() && !f_91074_.m_21120_(hand).m_41619_()) result = f_91072_.m_233721_(f_91074_, hand);
            if (result.m_19077_()) {
                if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
        }
    }

    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    public Window m_91268_() { return window; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    public EntityModelSet m_167973_() { return entityModels; }
}
