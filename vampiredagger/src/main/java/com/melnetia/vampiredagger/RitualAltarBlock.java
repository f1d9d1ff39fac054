/*
 * Turns a heart item into a portal. Using the altar while holding Expansion.HEART searches outward
 * for a brick frame that frame accepts, then fills its 3-by-4 interior with Expansion.PORTAL
 * states whose AXIS matches the frame's side. The checks run in a fixed order: held item,
 * m_36326_, frame shape, existing portal, per-cell m_7966_ and m_6857_().m_61937_, then Forge
 * place events on the server. No block is set until every check has passed, so any rejection
 * leaves the world unchanged.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public class RitualAltarBlock extends Block {
    public RitualAltarBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50222_).m_60978_(3));
    }

    /**
     * base is the bottom-middle block, x runs along side from -2 to 2, and y runs from 0 to 5. The
     * 5-by-6 outline must be BRICKS, and each interior cell (x -1..1, y 1..4) must pass m_247087_
     * or already be PORTAL.
     */
    public static boolean frame(Level level, BlockPos base, Direction side) {
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y < 6; y++) {
                BlockState state = level.m_8055_(base.m_5484_(side, x).m_6630_(y));
                boolean edge = Math.abs(x) == 2 || y == 0 || y == 5;
                if (edge ? !state.m_60713_(Expansion.BRICKS.get()) : !state.m_247087_() && !state.m_60713_(Expansion.PORTAL.get())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Any other item just shows the altar hint on the server and still returns SUCCESS.
        if (!stack.m_150930_(Expansion.HEART.get())) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.vampiredagger.altar"), true);
            }
            return InteractionResult.SUCCESS;
        }
        if (!player.m_36326_()) return InteractionResult.FAIL;
        // Tries 4 directions × 3 distances × 3 heights, 36 candidate bases in all. The search
        // moves out along normal, while the frame spans along side.
        for (Direction normal : Direction.Plane.HORIZONTAL) {
            for (int distance = 1; distance <= 3; distance++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos base = pos.m_5484_(normal, distance).m_6630_(dy);
                    Direction side = normal.m_122427_();
                    if (!frame(level, base, side)) continue;
                    // A frame whose bottom-middle interior cell is already portal counts as done
                    // and returns SUCCESS without spending the heart.
                    if (level.m_8055_(base.m_6630_(1)).m_60713_(Expansion.PORTAL.get())) return InteractionResult.SUCCESS;
                    for (int x = -1; x <= 1; x++) {
                        for (int y = 1; y <= 4; y++) {
                            BlockPos q = base.m_5484_(side, x).m_6630_(y);
                            // One blocked cell ends the whole use with FAIL; later candidate
                            // frames are not tried.
                            if (!level.m_7966_(player, q) || !level.m_6857_().m_61937_(q)) return InteractionResult.FAIL;
                        }
                    }
                    if (!level.f_46443_) {
                        for (int x = -1; x <= 1; x++) {
                            for (int y = 1; y <= 4; y++) {
                                BlockPos q = base.m_5484_(side, x).m_6630_(y);
                                BlockSnapshot snap = BlockSnapshot.create(level.m_46472_(), level, q);
                                // Place events fire for all twelve cells before any is set, and a
                                // cancelled event returns FAIL with nothing changed.
                                if (ForgeEventFactory.onBlockPlace(player, snap, normal)) return InteractionResult.FAIL;
                            }
                        }
                        for (int x = -1; x <= 1; x++) {
                            for (int y = 1; y <= 4; y++) {
                                level.m_46597_(base.m_5484_(side, x).m_6630_(y), Expansion.PORTAL.get().m_49966_().m_61124_(NightPortalBlock.AXIS, side.m_122434_()));
                            }
                        }
                        // The heart is used up only on the server, and only when m_7500_ is false.
                        if (!player.m_7500_()) stack.m_41774_(1);
                    }
                    // The first valid frame ends the search.
                    return InteractionResult.m_19078_(level.f_46443_);
                }
            }
        }
        // Reached only when none of the 36 candidates forms a complete frame.
        if (!level.f_46443_) {
            player.m_5661_(Component.m_237115_("message.vampiredagger.frame"), false);
        }
        return InteractionResult.FAIL;
    }
}
