/*
 * A shovel that turns each eligible block in the 3x3 ring level with the clicked block into its
 * flattened state. It asks each block for its own result, so other blocks' rules apply unchanged.
 * Each conversion costs one point of durability, and the loop stops once the tool is gone.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public class AreaShovel extends ShovelItem {
    public AreaShovel() {
        super(NightTier.INSTANCE, 1.5f, -3f, new Properties());
    }

    /** Flattens every eligible block in the 3x3 area around the clicked block into a path. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Only a server player changes blocks; the client just reports SUCCESS, and a player who
        // fails the next check gets FAIL.
        if (!(context.m_43723_() instanceof ServerPlayer player)) return InteractionResult.SUCCESS;
        if (!player.m_36326_()) return InteractionResult.FAIL;
        boolean changed = false;
        for (BlockPos pos : BlockPos.m_121940_(context.m_8083_().m_7918_(-1, 0, -1),
                context.m_8083_().m_7918_(1, 0, 1))) {
            if (context.m_43722_().m_41619_()) break;
            // The target must be editable by the player and have air directly above it.
            if (!player.m_9236_().m_7966_(player, pos) || !player.m_9236_().m_8055_(pos.m_7494_()).m_60795_()) continue;
            // Builds a context aimed at the top face of this block's centre, so the flatten query
            // sees this position rather than the clicked one.
            UseOnContext individual = new UseOnContext(player, context.m_43724_(),
                    new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
            BlockState flattened = player.m_9236_().m_8055_(pos).getToolModifiedState(
                    individual, ToolActions.SHOVEL_FLATTEN, false);
            // A null result means the block has no flattened form.
            if (flattened == null) continue;
            BlockSnapshot snapshot = BlockSnapshot.create(player.m_9236_().m_46472_(), player.m_9236_(), pos);
            if (ForgeEventFactory.onBlockPlace(player, snapshot, Direction.UP)) continue;
            player.m_9236_().m_46597_(pos, flattened);
            // One point of durability per converted block; once the stack is empty, the check at
            // the top of the loop ends the area.
            context.m_43722_().m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
            changed = true;
        }
        return changed ? InteractionResult.CONSUME : InteractionResult.PASS;
    }
}
