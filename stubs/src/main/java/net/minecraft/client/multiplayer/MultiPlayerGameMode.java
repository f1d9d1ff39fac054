// Stand-in for the host API net.minecraft.client.multiplayer.MultiPlayerGameMode: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private GameType localPlayerMode = GameType.SURVIVAL;
    // The block the client digs, its progress, and the ticks to wait before the next block.
    private BlockPos destroyBlockPos;
    private float destroyProgress;
    private int destroyDelay;
    private boolean isDestroying;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** The game mode the server sends its client (the game event's change of game mode). */
    public void m_105279_(GameType mode) { localPlayerMode = mode; }

    /**
     * The client's left click on a block (startDestroyBlock): Forge's LeftClickBlock on the client, then
     * START_DESTROY_BLOCK to the server (ServerPlayerGameMode.m_214168_), which breaks it in creative; in creative the
     * next block waits 5 ticks. Otherwise a click on another block than the one being dug aborts that one first, and
     * unless the event was cancelled or one tick's progress (BlockState.m_60625_) breaks it, the client digs it.
     */
    public boolean m_105269_(BlockPos pos, Direction face) {
        LocalPlayer player = minecraft.f_91074_;
        if (localPlayerMode == GameType.CREATIVE) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face));
            send(pos, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, face);
            destroyDelay = 5;
        } else if (!isDestroying || !pos.equals(destroyBlockPos)) {
            if (isDestroying) send(destroyBlockPos, ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, face);
            boolean cancelled = MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face));
            BlockState state = minecraft.f_91073_.m_8055_(pos);
            send(pos, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, face);
            if (!cancelled && (state.m_60795_() || state.m_60625_(player, player.m_9236_(), pos) < 1)) {
                isDestroying = true;
                destroyBlockPos = pos;
                destroyProgress = 0;
            }
        }
        return true;
    }

    /**
     * The attack key held on a block, each tick (continueDestroyBlock): after a wait, in creative a new left click;
     * on another block a new start; else the block's progress for a tick adds up, and at a whole block the client sends
     * STOP_DESTROY_BLOCK and waits 5 ticks. False when the block is gone.
     */
    public boolean m_105283_(BlockPos pos, Direction face) {
        if (destroyDelay > 0) {
            destroyDelay--;
            return true;
        }
        if (localPlayerMode == GameType.CREATIVE || !isDestroying || !pos.equals(destroyBlockPos)) return m_105269_(pos, face);
        LocalPlayer player = minecraft.f_91074_;
        BlockState state = minecraft.f_91073_.m_8055_(pos);
        if (state.m_60795_()) {
            isDestroying = false;
            return false;
        }
        destroyProgress += state.m_60625_(player, player.m_9236_(), pos);
        if (destroyProgress >= 1) {
            isDestroying = false;
            send(pos, ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, face);
            destroyProgress = 0;
            destroyDelay = 5;
        }
        return true;
    }

    /** The attack key let go or turned off the block (stopDestroyBlock): digging that has not finished is aborted. */
    public void m_105276_() {
        if (!isDestroying) return;
        send(destroyBlockPos, ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, Direction.DOWN);
        isDestroying = false;
        destroyProgress = 0;
    }

    /** The player action packet: its server player's game mode takes it. */
    private static void send(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face) {
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        if (sender != null) sender.f_8941_.m_214168_(pos, action, face, sender.m_9236_().m_151558_(), 0);
    }

    /** The client's attack: sent to the server, where the player attacks the entity of that id. */
    public void m_105223_(Player player, Entity target) {
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        Entity onServer = sender == null ? null : sender.m_9236_().m_6815_(target.m_19879_());
        if (onServer != null) sender.m_5706_(onServer);
    }

    /** The client's right click on an entity: sent to the server, where the player interacts with the entity of that id; then the same on the client. */
    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) {
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        Entity onServer = sender == null ? null : sender.m_9236_().m_6815_(target.m_19879_());
        if (onServer != null) sender.m_36157_(onServer, hand);
        return player.m_36157_(target, hand);
    }

    /**
     * The client's right click on a block: Forge's RightClickBlock on the client, then sent to the server in any case (a
     * client cancel does not hold the packet back), where the player uses its held item on that block; a client cancel
     * returns its own result, else the server's result comes back.
     */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        InteractionResult server = sender == null ? InteractionResult.PASS : sender.f_8941_.m_7179_(sender, sender.m_9236_(), sender.m_21120_(hand), hand, hit);
        return cancelled ? event.getCancellationResult() : server;
    }

    /**
     * The client's use of its held item: Forge's RightClickItem and the item's use on the client (a new stack replaces
     * the held one; none while the item cools down), then sent to the server, where the player uses its held item.
     */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        InteractionResult result;
        if (player.m_36335_().m_41519_(stack.m_41720_())) result = InteractionResult.PASS;
        else if (MinecraftForge.EVENT_BUS.post(event)) result = event.getCancellationResult();
        else {
            InteractionResultHolder<ItemStack> used = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
            if (used.m_19095_() != stack) player.m_21008_(hand, used.m_19095_());
            result = used.m_19089_();
        }
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        if (sender != null) sender.f_8941_.m_6261_(sender, sender.m_9236_(), sender.m_21120_(hand), hand);
        return result;
    }
}
