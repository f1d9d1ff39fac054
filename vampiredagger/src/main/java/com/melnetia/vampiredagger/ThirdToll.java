/*
 * Advances a four-step per-player trail stored as an int under "thirdTollTrail" in the player's
 * data. Each visit is checked against the id expected at the current stage. A match bumps the
 * stage and sends a notice keyed by the old stage, and completing stage 3 also plays a sound and
 * drops a named item.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class ThirdToll {
    public static void visit(ServerPlayer player, String id, BlockPos at, InteractionHand hand) {
        CompoundTag data = Vampirism.data(player);
        // A missing key reads as 0, which starts the trail.
        int stage = data.m_128451_("thirdTollTrail");
        boolean match = switch (stage) {
            case 0 -> id.equals("third_bell");
            // Step 1 also requires a specific item in the hand used for the visit.
            case 1 -> id.equals("nameless_grave") && player.m_21120_(hand).m_150930_(Items.f_41950_);
            case 2 -> id.equals("water_step");
            case 3 -> id.equals("gravedigger_cord");
            // Stage 4 and above never match, so a finished trail ignores all further visits.
            default -> false;
        };
        if (!match) return;
        data.m_128405_("thirdTollTrail", stage + 1);
        Notices.info(player, Component.m_237115_("gothic.trail." + stage));
        // Stage 3 is the final step. The sound plays five blocks above the visited spot at pitch
        // 0.55, and the item drops one block above it.
        if (stage == 3) {
            ServerLevel level = player.m_284548_();
            level.m_5594_(null, at.m_6630_(5), SoundEvents.f_11700_, SoundSource.AMBIENT, 1.0F, 0.55F);
            ItemStack bell = new ItemStack(Items.f_42777_);
            bell.m_41714_(Component.m_237115_("gothic.toll.trophy"));
            Block.m_49840_(level, at.m_7494_(), bell);
        }
    }
}
