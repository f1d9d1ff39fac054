// Stand-in for the host API net.minecraft.server.level.ServerPlayerGameMode: only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private BlockPos destroying;
    // The game mode's ticks, and the tick the digging of `destroying` started.
    private int gameTicks, destroyStart;

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }

    public GameType m_9290_() { return gameModeForPlayer; }

    public boolean m_143473_(GameType gameType) {
        if (gameType == gameModeForPlayer) return false;
        gameModeForPlayer = gameType;
        return true;
    }

    /** Using the held item: Forge's RightClickItem first, then the item's use; a new stack replaces the held one. */
    public net.minecraft.world.InteractionResult m_6261_(ServerPlayer player, net.minecraft.world.level.Level level, ItemStack stack, net.minecraft.world.InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || player.m_36335_().m_41519_(stack.m_41720_())) return net.minecraft.world.InteractionResult.PASS;
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        var result = stack.m_41720_().m_7203_(level, player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /**
     * Using the held item on a block: Forge's RightClickBlock first (a cancel returns its result), then the block's use
     * unless the player sneaks with something in hand, then the item's use on the block.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (!player.m_36341_() || player.m_21205_().m_41619_() && player.m_21206_().m_41619_()) {
            BlockState state = level.m_8055_(hit.m_82425_());
            var used = state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    /** The game mode's tick: its clock, which digging is timed by. */
    public void m_7712_() { gameTicks++; }

    /**
     * The player's left click on a block: starting to dig posts Forge's LeftClickBlock first (a cancel stops there), then
     * breaks the block at once in creative or where one tick of digging is enough (the state's destroy progress for the
     * player, BlockState.m_60625_); otherwise it notes the tick, and when the client says its digging stopped the block
     * breaks only if the progress of the ticks since then, plus one, comes to 0.7.
     */
    public void m_214168_(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxBuildHeight, int sequence) {
        if (pos.m_123342_() >= maxBuildHeight) return;
        if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
            destroying = null;
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(f_9245_, pos, face))) return;
            if (gameModeForPlayer == GameType.CREATIVE) { m_9280_(pos); return; }
            if (gameModeForPlayer == GameType.SPECTATOR || gameModeForPlayer == GameType.ADVENTURE) return;
            BlockState state = f_9245_.m_284548_().m_8055_(pos);
            if (state.m_60795_()) return;
            if (state.m_60625_(f_9245_, f_9245_.m_284548_(), pos) >= 1) m_9280_(pos);
            else {
                destroying = pos.m_7949_();
                destroyStart = gameTicks;
            }
        } else if (action == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK) {
            if (pos.equals(destroying)) {
                float progress = f_9245_.m_284548_().m_8055_(pos).m_60625_(f_9245_, f_9245_.m_284548_(), pos) * (gameTicks - destroyStart + 1);
                if (progress >= 0.7F) m_9280_(pos);
            }
            destroying = null;
        } else {
            destroying = null;
        }
    }

    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = f_9245_.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, f_9245_))) return false;
        ItemStack tool = f_9245_.m_21205_();
        if (!tool.m_41619_() && tool.m_41720_().onBlockStartBreak(tool, pos, f_9245_)) return false;
        ItemStack used = tool.m_41777_();
        if (!level.m_7471_(pos, false)) return false;
        if (gameModeForPlayer == GameType.CREATIVE) return true;
        if (!tool.m_41619_()) tool.m_41720_().m_6813_(tool, level, state, pos, f_9245_);
        Block.m_49874_(state, level, pos, null, f_9245_, used).forEach(stack -> Block.m_49840_(level, pos, stack));
        return true;
    }
}
