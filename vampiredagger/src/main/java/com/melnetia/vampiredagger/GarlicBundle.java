/*
 * A block that schedules its own tick every 20 ticks on the server, starting once it is placed. On
 * each tick it gives the garlic effect for 30 ticks to any vampire or LeechEntity within four
 * blocks whose eye position has a clear line to the block's centre. Because 30 ticks outlasts the
 * 20-tick interval, the effect stays on without a gap while an entity remains in range, and it
 * lapses shortly after the entity leaves.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GarlicBundle extends Block {
    public GarlicBundle(){super(BlockBehaviour.Properties.m_60926_(Blocks.f_50335_).m_60978_(.3F).m_60955_().m_60910_());}
    /**
     * The shape spans 3 to 13 on x and z and 0 to 12 on y, in sixteenths of a block: a 10×12×10
     * box centred on the cell.
     */
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c){return Block.m_49796_(3,0,3,13,12,13);}
    /**
     * Only schedules on the server. Without this first tick, the self-rescheduling loop in the
     * tick method would never start.
     */
    @Override public void m_6807_(BlockState s,Level l,BlockPos p,BlockState old,boolean moved){if(!l.f_46443_)l.m_186460_(p,this,20);}
    // Every second, vampires and leeches in line of sight within four blocks get the garlic effect.
    @Override public void m_213897_(BlockState s,ServerLevel l,BlockPos p,RandomSource r){for(LivingEntity e:l.m_45976_(LivingEntity.class,new AABB(p).m_82400_(4))) if((ArsenalWeapon.vampire(e)||e instanceof LeechEntity)&&l.m_45547_(new ClipContext(Vec3.m_82512_(p),e.m_146892_(),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,e)).m_6662_()==HitResult.Type.MISS) e.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(),30)); l.m_186460_(p,this,20);}
}
