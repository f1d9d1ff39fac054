/*
 * Defines melee weapons whose Kind picks the tier, base damage, speed and use behaviour. Hits and
 * right-click sweeps both go through applyHitEffects, which puts the GARLIC effect on targets that
 * vampire() accepts. The sweep picks its targets with valid(), then charges a per-use cost and
 * starts a cooldown.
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
    /**
     * Each constant gives the id used in the tooltip key, the damage and the speed passed to the
     * SwordItem constructor.
     */
    public enum Kind {
        SILVER("silver_sword", 3, -2.4F),
        HOLY("holy_blade", 4, -2.4F),
        SWORD("noctite_sword", 4, -2.4F),
        RAPIER("noctite_rapier", 2, -1.8F),
        SABER("noctite_saber", 3, -2.2F),
        SPEAR("noctite_spear", 5, -2.8F),
        SCYTHE("grave_scythe", 5, -3.0F),
        HAMMER("gargoyle_hammer", 8, -3.4F);
        public final String id;
        final int damage;
        final float speed;
        Kind(String id, int damage, float speed) { this.id = id; this.damage = damage; this.speed = speed; }
    }

    public final Kind kind;

    public ArsenalWeapon(Kind kind) {
        // Only SILVER uses Tiers.IRON; every other kind uses NightTier.INSTANCE.
        super(kind == Kind.SILVER ? Tiers.IRON : NightTier.INSTANCE,
              kind.damage, kind.speed, new Item.Properties());
        this.kind = kind;
    }

    /**
     * Vampires are VampireEntity instances, players that Vampirism.infected accepts, and NightMob
     * instances whose id is cave_bloodsucker.
     */
    public static boolean vampire(LivingEntity entity) {
        return entity instanceof VampireEntity
            || entity instanceof Player player && Vampirism.infected(player)
            || entity instanceof NightMob mob && mob.id().equals("cave_bloodsucker");
    }

    public static boolean valid(LivingEntity user, LivingEntity target) {
        // A NightMob for which hunter() is true never targets an uninfected player, whatever the
        // later checks would say.
        if (user instanceof NightMob attacker && attacker.hunter()
                && target instanceof Player human && !Vampirism.infected(human)) return false;
        return target != user && target.m_6084_() && !target.m_5833_()
            && !user.m_7307_(target) && user.m_142582_(target)
            && (!(target instanceof Player player)
                || !player.m_7500_() && !(user instanceof Player owner && !owner.m_7099_(player)));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity user) {
        applyHitEffects(stack, target, user);
        return super.m_7579_(stack, target, user);
    }

    public void applyHitEffects(ItemStack stack, LivingEntity target, LivingEntity user) {
        // HOLY applies garlic to any vampire target without needing charges; other kinds need a
        // positive garlic_hits count. The effect lasts 100.
        if ((kind == Kind.HOLY || stack.m_41784_().m_128451_("garlic_hits") > 0) && vampire(target)) {
            target.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(), 100));
            int hits = stack.m_41784_().m_128451_("garlic_hits");
            // Each application uses up one charge, so 3 charges cover three vampire hits on a
            // non-HOLY weapon.
            if (hits > 0) stack.m_41783_().m_128405_("garlic_hits", hits - 1);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        // Without m_7500_, a value below 2 from m_36324_().m_38702_() blocks the use, matching the
        // 2 that is subtracted after a hit.
        if (!player.m_7500_() && player.m_36324_().m_38702_() < 2) return InteractionResultHolder.m_19100_(stack);
        if (!level.f_46443_) {
            double range = kind == Kind.SPEAR || kind == Kind.RAPIER ? 4.5 : 3.0;
            int hits = 0;
            for (LivingEntity target : level.m_45976_(LivingEntity.class, player.m_20191_().m_82400_(range))) {
                // Distance is checked against range squared, for example 20.25 for a SPEAR with
                // range 4.5.
                if (!valid(player, target) || player.m_20280_(target) > range * range) continue;
                double facing = player.m_20154_().m_82526_(target.m_20191_().m_82399_().m_82546_(player.m_146892_()).m_82541_());
                // SCYTHE and SABER accept any facing value from 0 upward; other kinds need 0.8.
                if (facing < (kind == Kind.SCYTHE || kind == Kind.SABER ? 0 : 0.8)) continue;
                // HAMMER deals 12, RAPIER 7 and the rest 8.
                if (target.m_6469_(player.m_269291_().m_269075_(player), kind == Kind.HAMMER ? 12 : kind == Kind.RAPIER ? 7 : 8)) {
                    // Routing through applyHitEffects applies garlic charges to every struck
                    // target.
                    applyHitEffects(stack, target, player);
                    hits++;
                    if (kind == Kind.HAMMER) {
                        target.m_147240_(1, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
                    }
                    // SCYTHE, SABER and HAMMER keep striking every valid target in range; the
                    // other kinds stop after the first target that takes damage.
                    if (kind != Kind.SCYTHE && kind != Kind.SABER && kind != Kind.HAMMER) break;
                }
            }
            // The cost and the one point of durability are taken only when something was hit, but
            // the cooldown below starts even when nothing was.
            if (hits > 0) {
                if (!player.m_7500_()) player.m_36324_().m_38705_(player.m_36324_().m_38702_() - 2);
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            // HAMMER waits 70 before the next use, the other kinds 30.
            player.m_36335_().m_41524_(this, kind == Kind.HAMMER ? 70 : 30);
            player.m_21011_(hand, true);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        // The tooltip key is built from kind.id, e.g. tooltip.vampiredagger.grave_scythe for
        // SCYTHE.
        lines.add(Component.m_237115_("tooltip.vampiredagger." + kind.id));
        lines.add(Component.m_237115_("tooltip.vampiredagger.weapon_cost"));
    }
}
