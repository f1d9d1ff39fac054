/*
 * Sword items whose Kind sets base damage and attack speed, with a right-click area attack that
 * costs food and durability only when something is hit. The static vampire and valid checks are
 * shared with ArsenalShot, so melee and projectile targeting follow the same rules. Garlic effects
 * come from the HOLY kind or from a per-stack "garlic_hits" counter that drains on each use
 * against a vampire.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ArsenalWeapon extends SwordItem {
 public enum Kind {
  SILVER("silver_sword", 3, -2.4f),
  HOLY("holy_blade", 4, -2.4f),
  SWORD("noctite_sword", 4, -2.4f),
  RAPIER("noctite_rapier", 2, -1.8f),
  SABER("noctite_saber", 3, -2.2f),
  SPEAR("noctite_spear", 5, -2.8f),
  SCYTHE("grave_scythe", 5, -3.0f),
  HAMMER("gargoyle_hammer", 8, -3.4f);
  public final String id; final int damage; final float speed;
  Kind(String id, int damage, float speed){ this.id = id; this.damage = damage; this.speed = speed; }
 }
 public final Kind kind;
 /**
  * Only SILVER uses the iron tier; every other kind uses NightTier.INSTANCE.
  */
 public ArsenalWeapon(Kind kind){ super(kind == Kind.SILVER ? Tiers.IRON : NightTier.INSTANCE, kind.damage, kind.speed, new Item.Properties()); this.kind = kind; }

 public static boolean vampire(LivingEntity entity){
  return entity instanceof VampireEntity || (entity instanceof Player player && Vampirism.infected(player)) || (entity instanceof NightMob mob && (mob.id().equals("cave_bloodsucker") || mob.id().equals("blood_widow")));
 }
 public static boolean valid(LivingEntity owner, LivingEntity target){
  // Hunter mobs only go after players who are infected or in a wolf pack
  if(owner instanceof NightMob mob && mob.hunter() && target instanceof Player player && !Vampirism.infected(player) && !WolfPack.member(player)) return false;
  // Besides the hunter rule, a player target must also pass m_7500_ being false and, when the
  // owner is a player, the owner's m_7099_ check against that target.
  return target != owner && target.m_6084_() && !target.m_5833_() && !owner.m_7307_(target) && owner.m_142582_(target) && (!(target instanceof Player player) || (!player.m_7500_() && (!(owner instanceof Player attacker) || attacker.m_7099_(player))));
 }
 @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker){ applyHitEffects(stack, target, attacker); return super.m_7579_(stack, target, attacker); }
 public void applyHitEffects(ItemStack stack, LivingEntity target, LivingEntity attacker){
  // Charges are spent only when the effect lands on a vampire, one per hit (3 becomes 2). A HOLY
  // blade with no charges applies the effect without touching the counter. m_41784_ runs first, so
  // the tag read by m_41783_ exists.
  boolean consecrated = kind == Kind.HOLY || stack.m_41784_().m_128451_("garlic_hits") > 0;
  if(consecrated && vampire(target)){ target.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(), 100)); int hits = stack.m_41784_().m_128451_("garlic_hits"); if(hits > 0) stack.m_41783_().m_128405_("garlic_hits", hits - 1); }
 }
 @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand){
  ItemStack stack = player.m_21120_(hand); if(player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
  // Players for whom m_7500_ is false need at least 2 food, the cost charged below.
  if(!player.m_7500_() && player.m_36324_().m_38702_() < 2) return InteractionResultHolder.m_19100_(stack);
  if(!level.f_46443_){
   // The box query is widened by the reach, and the squared-distance test then trims its corners.
   double reach = kind == Kind.SPEAR || kind == Kind.RAPIER ? 4.5 : 3.0; int landed = 0;
   for(LivingEntity target : level.m_45976_(LivingEntity.class, player.m_20191_().m_82400_(reach))){
    if(!valid(player, target) || player.m_20280_(target) > reach * reach) continue;
    // Dot product of the look vector with the unit vector from the eye to the target's center. A
    // threshold of 0.8 allows about 37 degrees off-axis, while 0.0 for SCYTHE and SABER accepts
    // anything in the front half.
    double aim = player.m_20154_().m_82526_(target.m_20191_().m_82399_().m_82546_(player.m_146892_()).m_82541_());
    if(aim < (kind == Kind.SCYTHE || kind == Kind.SABER ? 0.0 : 0.8)) continue;
    float damage = kind == Kind.HAMMER ? 12f : (kind == Kind.RAPIER ? 7f : 8f);
    // SCYTHE, SABER and HAMMER hit every valid target in range; all other kinds stop after their
    // first successful hit.
    if(target.m_6469_(player.m_269291_().m_269075_(player), damage)){ m_7579_(stack, target, player); ++landed; if(kind == Kind.HAMMER){ target.m_147240_(1.0, player.m_20185_()-target.m_20185_(), player.m_20189_()-target.m_20189_()); target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1)); } if(kind != Kind.SCYTHE && kind != Kind.SABER && kind != Kind.HAMMER) break; }
   }
   // Food and durability are charged once per use, and only if at least one target took damage.
   if(landed > 0){ if(!player.m_7500_()) player.m_36324_().m_38705_(player.m_36324_().m_38702_() - 2); stack.m_41622_(1, player, actor -> actor.m_21190_(hand)); }
   // The cooldown applies even on a miss: 70 ticks for HAMMER, 30 for the rest.
   player.m_36335_().m_41524_(this, kind == Kind.HAMMER ? 70 : 30); player.m_21011_(hand, true);
  }
  return InteractionResultHolder.m_19092_(stack, level.f_46443_);
 }
 @Override public void m_7373_(ItemStack stack, Level level, List<Component> text, TooltipFlag flag){
  text.add(Component.m_237115_("tooltip.vampiredagger." + kind.id));
  text.add(Component.m_237115_("tooltip.vampiredagger.weapon_cost"));
 }
}
