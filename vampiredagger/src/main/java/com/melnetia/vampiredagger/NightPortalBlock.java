/*
 * Defines the portal block that carries players between dimensions: touching it hands any server
 * player to NightTravel.travel together with this block's position. The AXIS state orients a thin
 * vertical slab shape so the portal lies in either the X or the Z plane. On the client, random
 * display ticks emit red dust and occasionally an ambient sound.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public class NightPortalBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_;

    public NightPortalBlock() {
        // No collision so players can walk into it; a hardness of -1, which vanilla treats as
        // unbreakable; and a constant light level of 7.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50142_)
                .m_60910_().m_60978_(-1.0f).m_60953_(state -> 7).m_222994_());
        // X is the default axis, which is the orientation NightTravel.makeArrivalPortal relies on
        // when it places portal blocks without setting AXIS.
        m_49959_(f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.X));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AXIS); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A 4-pixel-thick slab centred in the block: along X it spans the full width with z from 6
        // to 10, along Z the same rotated.
        return state.m_61143_(AXIS) == Direction.Axis.X ? Block.m_49796_(0, 0, 6, 16, 16, 10) : Block.m_49796_(6, 0, 0, 10, 16, 16);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // This fires every tick while the player overlaps the block; the cooldown inside
        // NightTravel.travel keeps it from teleporting repeatedly.
        if (entity instanceof ServerPlayer player) NightTravel.travel(player, pos);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Four dust particles per display tick, each at a random point inside the block and
        // drifting up to 0.25 in each direction.
        for (int i = 0; i < 4; i++) {
            level.m_7106_(new DustParticleOptions(new Vector3f(0.65F, 0.025F, 0.09F), 0.8F),
                    pos.m_123341_() + random.m_188500_(), pos.m_123342_() + random.m_188500_(), pos.m_123343_() + random.m_188500_(),
                    (random.m_188500_() - 0.5) * 0.5, (random.m_188500_() - 0.5) * 0.5, (random.m_188500_() - 0.5) * 0.5);
        }
        // One chance in 100 of an ambient sound at the block centre, volume 0.5 and pitch between
        // 0.8 and 1.2.
        if (random.m_188503_(100) == 0) level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, SoundEvents.f_12286_, SoundSource.BLOCKS, 0.5F, 0.8F + random.m_188501_() * 0.4F, false);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
}
