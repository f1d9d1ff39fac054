/*
 * A light-emitting block that binds the clicking player to itself: on the server it stores the
 * block's packed position and the dimension id under "waystone" and "way_dimension" in the
 * player's Vampirism data and sends a notice. Clicking again overwrites the earlier binding, so
 * each player keeps only one.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class WaystoneBlock extends Block {

    public WaystoneBlock() {
        // Copies the properties of the referenced vanilla block and gives every state a light
        // level of 6.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50729_).m_60953_(state -> 6));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player p,
            InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            CompoundTag d = Vampirism.data(p);
            d.m_128356_("waystone", pos.m_121878_());
            d.m_128359_("way_dimension", level.m_46472_().m_135782_().toString());
            Notices.info(p, Component.m_237115_("discovery.way_bound"));
        }
        // Reports a side-dependent success, so the client shows the interaction while the binding
        // is stored only on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
