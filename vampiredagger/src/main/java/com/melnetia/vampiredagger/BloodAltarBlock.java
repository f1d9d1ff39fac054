/*
 * A block whose use on the server runs a one-time ritual for each player. The player must hold one
 * each of three Expedition relics; players who are not m_7500_ lose one of each. The reward
 * depends on infection status, and completion is recorded in the player's Vampirism data.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BloodAltarBlock extends Block {
    public BloodAltarBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_152593_).m_60953_(state -> 5));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        // The client side returns SUCCESS without reading or changing anything; only the server
        // path checks inventory and mutates it.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        CompoundTag data = Vampirism.data(player);
        // The relic_ritual flag makes the ritual one-time per player; later uses only show a
        // message.
        if (data.m_128471_("relic_ritual")) {
            player.m_5661_(Component.m_237115_("discovery.altar_done"), true);
            return InteractionResult.CONSUME;
        }
        String[] relics = { "crypt_relic", "tide_relic", "observatory_relic" };
        for (String relic : relics) {
            // Every relic is checked before any is taken, so one missing relic aborts with nothing
            // consumed.
            if (!player.m_150109_().m_36063_(new ItemStack(Expedition.get(relic)))) {
                Notices.info(player, Component.m_237115_("discovery.altar_need"));
                return InteractionResult.CONSUME;
            }
        }
        if (!player.m_7500_()) {
            for (String relic : relics) {
                // Takes one item per relic from the first matching slot, then breaks to move on to
                // the next relic.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++)
                    if (player.m_150109_().m_8020_(i).m_150930_(Expedition.get(relic))) {
                        player.m_150109_().m_8020_(i).m_41774_(1);
                        break;
                    }
            }
        }
        data.m_128379_("relic_ritual", true);
        var reward = new ItemStack(Expedition.get(Vampirism.infected(player) ? "thirst_ring" : "hunter_amulet"));
        // If m_36356_ returns false, the reward is passed to m_36176_ instead, so it is not lost.
        if (!player.m_36356_(reward)) player.m_36176_(reward, false);
        player.m_6756_(100);
        Notices.info(player, Component.m_237115_("discovery.altar_reward"));
        return InteractionResult.CONSUME;
    }
}
