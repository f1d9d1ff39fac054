/*
 * An item that works on the 3x3 ring of blocks level with the clicked block: mature crops are
 * replanted from the player's own seeds, and bare soil is tilled into farmland. The work happens
 * only on the server and stops early once the held stack is empty. Replanting uses up seeds, while
 * each tilled block costs one point of durability.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public class AreaHoe extends HoeItem {
    public AreaHoe() {
        // Uses NightTier with an attack modifier of -3 and a speed modifier of 0.
        super(NightTier.INSTANCE, -3, 0f, new Properties());
    }

    /** Replants mature crops or tills soil in the 3x3 area around the clicked block. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // The client returns SUCCESS without changing anything; only a server player edits blocks.
        if (!(context.m_43723_() instanceof ServerPlayer player)) return InteractionResult.SUCCESS;
        // A player who fails this check gets FAIL before any block is visited.
        if (!player.m_36326_()) return InteractionResult.FAIL;
        boolean changed = false;
        for (BlockPos pos : BlockPos.m_121940_(context.m_8083_().m_7918_(-1, 0, -1),
                context.m_8083_().m_7918_(1, 0, 1))) {
            // Stops the loop once the held tool is empty, e.g. when tilling has just broken it
            // mid-area.
            if (context.m_43722_().m_41619_()) break;
            if (!player.m_9236_().m_7966_(player, pos)) continue;
            BlockState state = player.m_9236_().m_8055_(pos);
            if (state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state)) {
                Item seed = state.getCloneItemStack(null, player.m_9236_(), pos, player).m_41720_();
                ItemStack seedStack = ItemStack.f_41583_;
                // Only slots 0-35 are scanned, and the first stack that matches the crop's clone
                // item is used as the seed source.
                for (int slot = 0; slot < 36; slot++) {
                    if (player.m_150109_().m_8020_(slot).m_150930_(seed)) {
                        seedStack = player.m_150109_().m_8020_(slot);
                        break;
                    }
                }
                // Creative players replant without seeds; anyone else with no matching seed skips
                // this crop.
                if (seedStack.m_41619_() && !player.m_7500_()) continue;
                // The crop is first destroyed through the player's game mode handler, and it is
                // reset to age 0 only if that succeeds.
                if (!player.f_8941_.m_9280_(pos)) continue;
                player.m_9236_().m_46597_(pos, crop.m_52289_(0));
                // Replanting takes one seed but does no damage to the tool.
                if (!player.m_7500_()) seedStack.m_41774_(1);
                changed = true;
            } else if (player.m_9236_().m_8055_(pos.m_7494_()).m_60795_() &&
                    (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) ||
                            state.m_60713_(Blocks.f_152481_))) {
                BlockSnapshot snapshot = BlockSnapshot.create(player.m_9236_().m_46472_(),
                        player.m_9236_(), pos);
                // If the Forge place event is cancelled, that block is skipped while the rest of
                // the area goes on.
                if (ForgeEventFactory.onBlockPlace(player, snapshot, Direction.UP)) continue;
                player.m_9236_().m_46597_(pos, Blocks.f_50093_.m_49966_());
                context.m_43722_().m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
                changed = true;
            }
        }
        // Returns CONSUME if any block changed; otherwise PASS, so the vanilla handling is not
        // claimed.
        return changed ? InteractionResult.CONSUME : InteractionResult.PASS;
    }
}
