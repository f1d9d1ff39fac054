/*
 * Fells a connected tree in one action: tree() collects logs of one block type by breadth-first
 * search, and both the break path (onBlockStartBreak) and the use-on-block path (m_6225_) pass
 * that list to harvest(), which breaks the logs as the server player. Both paths first check that
 * the tool has one unit of durability per log. ACTIVE is set while harvest runs, so a nested
 * onBlockStartBreak on the same thread breaks just its own block instead of starting another
 * chain. CHARCOAL is set alongside it, true only from the use path, for other package code to
 * read. The use path also charges food for the logs actually broken.
 */
package com.melnetia.vampiredagger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

// An axe that fells a whole tree at once.
public class ShardAxe extends AxeItem {
    /**
     * tree() gives up once the set would exceed 42 logs, so a chain holds 1 to 42 blocks, counting
     * the start.
     */
    public static final int LIMIT = 42;
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);
    static final ThreadLocal<Boolean> CHARCOAL = ThreadLocal.withInitial(() -> false);

    public ShardAxe() {
        this(ShardTier.INSTANCE);
    }

    // Other tiers reuse this class with their own tier value.
    public ShardAxe(Tier tier) {
        super(tier, 6.0F, -3.1F, new Item.Properties());
    }

    // Breadth-first over the 26 surrounding blocks: same block type, up to LIMIT logs.
    // Empty when the tree is too big, reaches an unloaded block, or touches no
    // natural (non-persistent) leaves.
    public static List<BlockPos> tree(Level level, BlockPos start) {
        if (!level.m_8055_(start).m_204336_(BlockTags.f_13106_)) return List.of();
        Block type = level.m_8055_(start).m_60734_();
        Set<BlockPos> seen = new LinkedHashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(start.m_7949_());
        queue.add(start.m_7949_());
        boolean leaves = false;
        while (!queue.isEmpty()) {
            BlockPos at = queue.remove();
            for (BlockPos next : BlockPos.m_121940_(at.m_7918_(-1, -1, -1), at.m_7918_(1, 1, 1))) {
                if (!level.m_46805_(next)) return List.of();
                BlockState state = level.m_8055_(next);
                if (state.m_204336_(BlockTags.f_13035_)
                        && (!state.m_61138_(BlockStateProperties.f_61447_)
                        || !state.m_61143_(BlockStateProperties.f_61447_))) leaves = true;
                // seen.add returns false for positions already found, so each log is queued once;
                // the size check fires on the 43rd log.
                if (state.m_60713_(type) && seen.add(next.m_7949_())) {
                    if (seen.size() > LIMIT) return List.of();
                    queue.add(next.m_7949_());
                }
            }
        }
        // The LinkedHashSet keeps discovery order, so harvest breaks the start log first and then
        // works outward.
        return leaves ? new ArrayList<>(seen) : List.of();
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.vampiredagger.axe"));
        lines.add(Component.m_237115_("tooltip.vampiredagger.charcoal"));
        lines.add(Component.m_237115_("tooltip.vampiredagger.shift"));
    }

    // hunger spent on felling: 2 points per started 8 logs
    public static int foodCost(int count) {
        // Example: 9 logs give 2 * (16 / 8) = 4, 8 logs give 2 and 0 logs give 0.
        return 2 * ((count + 7) / 8);
    }

    @Override
    public boolean onBlockStartBreak(ItemStack stack, BlockPos pos, Player player) {
        // When ACTIVE is set, this break comes from harvest itself; returning false lets that
        // single block break normally.
        if (ACTIVE.get() || player.m_6144_() || player.m_7500_()
                || !(player instanceof ServerPlayer serverPlayer)) return false;
        List<BlockPos> logs = tree(player.m_9236_(), pos);
        if (logs.isEmpty()) return false; // nothing to chain: mine the single block
        // Remaining durability is m_41776_ minus m_41773_, and one unit is needed per log;
        // returning true still cancels the break.
        if (stack.m_41776_() - stack.m_41773_() < logs.size()) {
            message(player, "durability");
            return true; // refuse the break too
        }
        harvest(serverPlayer, stack, logs, false);
        return true;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null) return InteractionResult.PASS;
        if (!context.m_43725_().m_8055_(context.m_8083_()).m_204336_(BlockTags.f_13106_))
            return InteractionResult.PASS;
        if (context.m_43725_().m_5776_()) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.FAIL;
        if (player.m_5833_() || !player.m_36326_()) return InteractionResult.FAIL;
        List<BlockPos> logs = tree(context.m_43725_(), context.m_8083_());
        if (logs.isEmpty()) {
            message(player, "tree");
            return InteractionResult.FAIL;
        }
        // the night tier halves the food cost, down to at least 1
        int cost = this.m_43314_() == NightTier.INSTANCE ? Math.max(1, foodCost(logs.size()) / 2) : foodCost(logs.size());
        ItemStack stack = context.m_43722_();
        if (!player.m_7500_() && player.m_36324_().m_38702_() < cost) {
            message(player, "food");
            return InteractionResult.FAIL;
        }
        if (!player.m_7500_() && stack.m_41776_() - stack.m_41773_() < logs.size()) {
            message(player, "durability");
            return InteractionResult.FAIL;
        }
        // The hand check comes after the food and durability checks, so an off-hand use can still
        // show those messages before failing.
        if (context.m_43724_() != InteractionHand.MAIN_HAND) return InteractionResult.FAIL;
        int removed = harvest(serverPlayer, stack, logs, true);
        if (removed > 0 && !player.m_7500_()) {
            // Charges for the logs actually removed, not the planned count: 20 planned logs are
            // checked against a cost of 6, but if only 10 break, 4 is taken.
            player.m_36324_().m_38705_(player.m_36324_().m_38702_()
                    - (this.m_43314_() == NightTier.INSTANCE ? Math.max(1, foodCost(removed) / 2) : foodCost(removed)));
            // Lowers the second food value to at most the reduced first one.
            player.m_36324_().m_38717_(Math.min(
                    player.m_36324_().m_38722_(), player.m_36324_().m_38702_()));
        }
        return removed > 0 ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }

    // Breaks each log as the player; stops when the tool is used up or swapped,
    // or when a break is refused. Returns the number of logs broken.
    static int harvest(ServerPlayer player, ItemStack tool, List<BlockPos> logs,
            boolean charcoal) {
        int count = 0;
        ACTIVE.set(true);
        CHARCOAL.set(charcoal);
        // The previous snapshot setting is saved so the finally block can restore it even when a
        // break throws.
        boolean capture = player.m_9236_().captureBlockSnapshots;
        player.m_9236_().captureBlockSnapshots = false; // break for real, not into a snapshot list
        try {
            for (BlockPos pos : logs) {
                if (tool.m_41619_() || player.m_21205_() != tool) break;
                if (!player.m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13106_))
                    continue; // already gone
                // All three checks must pass for each log; the first refusal ends the loop, so the
                // logs after it stay standing and are not counted.
                if (player.m_9236_().m_7966_(player, pos)
                        && player.m_9236_().m_6857_().m_61937_(pos)
                        && player.f_8941_.m_9280_(pos)) {
                    count++;
                } else {
                    break;
                }
            }
        } finally {
            player.m_9236_().captureBlockSnapshots = capture;
            // remove() clears the thread-locals, which then read false again through their initial
            // value.
            ACTIVE.remove();
            CHARCOAL.remove();
        }
        return count;
    }

    private static void message(Player player, String suffix) {
        player.m_5661_(Component.m_237115_("message.vampiredagger.axe_" + suffix), true);
    }
}
