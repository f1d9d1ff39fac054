package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class BossAltar extends Block {
  /**
   * Chooses the boss: true summons stone_gargoyle, false summons bell_keeper.
   */
  private final boolean gargoyle;

  public BossAltar(boolean g) {
    super(BlockBehaviour.Properties.m_60926_(Blocks.f_152593_).m_60978_(5));
    gargoyle = g;
  }

  @Override
  public InteractionResult m_6227_(
      BlockState s, Level l, BlockPos p, Player player, InteractionHand h, BlockHitResult hit) {
    ItemStack stack = player.m_21120_(h);
    // Any item other than the heart passes, so the click is left to other handling.
    if (!stack.m_150930_(Expansion.HEART.get())) return InteractionResult.PASS;
    // Use is refused while any NightMob reporting boss() is within 64 blocks of the altar, which
    // limits each altar area to one boss at a time.
    if (!l.m_6443_(NightMob.class, new AABB(p).m_82400_(64), NightMob::boss).isEmpty())
      return InteractionResult.FAIL;
    // Spawning and consuming run only when f_46443_ is false; the other side just returns the
    // result below.
    if (!l.f_46443_) {
      NightMob mob =
              Expedition.MOBS.get(gargoyle ? "stone_gargoyle" : "bell_keeper").get().m_20615_(l);
      if (mob == null) return InteractionResult.FAIL;
      // The altar position is given to the mob as its arena home before it is placed one block
      // above the altar's center.
      mob.arenaHome(p);
      mob.m_7678_(p.m_123341_() + 0.5, p.m_123342_() + 1, p.m_123343_() + 0.5, 0, 0);
      // If the check fails, the use fails before the mob is added, so the heart is kept.
      if (!l.m_45786_(mob)) return InteractionResult.FAIL;
      l.m_7967_(mob);
      // The heart is used up only after the mob is added, and only when player.m_7500_() is false.
      if (!player.m_7500_()) stack.m_41774_(1);
    }
    return InteractionResult.m_19078_(l.f_46443_);
  }
}
