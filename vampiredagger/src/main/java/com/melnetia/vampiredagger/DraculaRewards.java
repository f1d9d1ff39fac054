/*
 * Registers four reward items through Expedition.item, and a single Reward class gives each its
 * behavior by branching on its string id. The id sets the builder values at construction, and each
 * overridden method checks it again, so any id other than the four takes the same branches as
 * castle_reliquary. royal_ichor works in two steps: the use method only starts use, and its
 * effects run when use finishes.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class DraculaRewards {
  /**
   * Each supplier captures its own loop id and builds a new Reward with it.
   */
  public static void init() { for (String id : new String[] {"sovereign_sigil","royal_ichor","blood_opal","castle_reliquary"}) Expedition.item(id, () -> new Reward(id)); }
  /**
   * The builder gets 64 and RARE for blood_opal, 16 and RARE for royal_ichor, and 1 and EPIC for
   * the other two.
   */
  public static class Reward extends Item { public final String id; public Reward(String id){super(new Item.Properties().m_41487_(id.equals("blood_opal") ? 64 : id.equals("royal_ichor") ? 16 : 1).m_41497_(id.equals("blood_opal")||id.equals("royal_ichor") ? Rarity.RARE : Rarity.EPIC)); this.id=id;}
    @Override public boolean m_5812_(ItemStack s){ return !id.equals("royal_ichor") && !id.equals("blood_opal") || super.m_5812_(s); }
    /**
     * blood_opal returns before the m_41519_ check, so that check never blocks it. royal_ichor
     * only starts use here and leaves its effects to m_5922_. For castle_reliquary, the search box
     * grows by 12 and the filter's 144 is 12 times 12.
     */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player p, InteractionHand h){ ItemStack stack=p.m_21120_(h); if(id.equals("blood_opal")) return InteractionResultHolder.m_19098_(stack); if(p.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack); if(id.equals("royal_ichor")){p.m_6672_(h); return InteractionResultHolder.m_19096_(stack);} if(!level.f_46443_){ if(id.equals("sovereign_sigil")){p.m_7292_(new MobEffectInstance(MobEffects.f_19606_,200,1)); p.m_36335_().m_41524_(this,1800);} else {p.m_7292_(new MobEffectInstance(MobEffects.f_19611_,6000,0)); for(Mob m: level.m_6443_(Mob.class,p.m_20191_().m_82400_(12),e->e.m_6084_()&&e.m_6095_().m_20674_()==MobCategory.MONSTER&&e.m_20280_(p)<=144)) m.m_7292_(new MobEffectInstance(MobEffects.f_19619_,200)); p.m_36335_().m_41524_(this,1200);} if(level instanceof ServerLevel s)s.m_8767_(ParticleTypes.f_123809_,p.m_20185_(),p.m_20186_()+1,p.m_20189_(),20,.5,.7,.5,.1);} return InteractionResultHolder.m_19092_(stack,level.f_46443_);}
    /**
     * The 32 and DRINK apply only to royal_ichor, which matches its use starting in the use
     * method.
     */
    @Override public int m_8105_(ItemStack s){return id.equals("royal_ichor")?32:0;} @Override public UseAnim m_6164_(ItemStack s){return id.equals("royal_ichor")?UseAnim.DRINK:UseAnim.NONE;}
    /**
     * The m_41519_ check runs again here because this runs when use ends. One item is spent unless
     * m_7500_ is true. An emptied stack is replaced by one f_42590_; otherwise that item goes to
     * the inventory, or to m_36176_ when m_36054_ returns false.
     */
    @Override public ItemStack m_5922_(ItemStack s, Level l, LivingEntity e){ if(!id.equals("royal_ichor")||l.f_46443_||!(e instanceof Player p)||p.m_36335_().m_41519_(this))return s; p.m_5634_(6); p.m_21195_(MobEffects.f_19614_); p.m_21195_(MobEffects.f_19615_); if(Vampirism.infected(p)){p.m_36324_().m_38707_(6,.4f);Vampirism.sync(p);} p.m_36335_().m_41524_(this,300); if(!p.m_7500_()){s.m_41774_(1); if(s.m_41619_())return new ItemStack(Items.f_42590_); if(!p.m_150109_().m_36054_(new ItemStack(Items.f_42590_)))p.m_36176_(new ItemStack(Items.f_42590_),false);} return s;}
  }
}
