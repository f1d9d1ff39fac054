/*
 * A single-stack item whose use opens GrimoireScreen through DistExecutor when the level is
 * client-side, and returns a result holder for the held stack that is built from that same side
 * flag.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.GrimoireScreen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * The field guide; using it opens the guide screen on the client.
 */
public class GuideItem extends Item {
    public GuideItem() { super(new Item.Properties().m_41487_(1)); }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // DistExecutor runs the supplier only on the physical client, and the f_46443_ check
        // limits the call to the client-side level.
        if (level.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> GrimoireScreen::open);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
