/*
 * Assigns any entity a faction Side and uses it to limit mob hostility through two Forge event
 * handlers. attack cancels a LivingAttackEvent when the source's mob belongs to a side and
 * mayTarget forbids the victim. tick, on each living tick, drops a mob's current target once
 * mayTarget no longer allows it, so changes such as a cure take effect within one tick. same,
 * hunterThreat, mayTarget and enemy are all built on side, and mobs of Side.NONE are never
 * restricted.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

@net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "vampiredagger")
public final class FactionRelations {

    public enum Side { HUMAN, HUNTER, VAMPIRE, WOLF, HYBRID, NONE }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void attack(net.minecraftforge.event.entity.living.LivingAttackEvent event) {
        if (event.getSource().m_7639_() instanceof Mob mob && side(mob) != Side.NONE
                && !mayTarget(mob, event.getEntity()))
            event.setCanceled(true);
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Mob mob && mob.m_5448_() != null && side(mob) != Side.NONE
                && !mayTarget(mob, mob.m_5448_())) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * The player checks run in priority order, so a hybrid reports HYBRID even if WolfPack.member
     * or Vampirism.infected would also hold, and an infected pack member reports WOLF. NightMob
     * splits by hunter(). Any other entity is HUNTER only when OrderContent.trader says so, and
     * NONE otherwise.
     */
    public static Side side(Entity entity) {
        if (entity instanceof Player player) {
            if (WolfPack.hybrid(player)) return Side.HYBRID;
            if (WolfPack.member(player)) return Side.WOLF;
            if (Vampirism.infected(player)) return Side.VAMPIRE;
            return SilverOrder.member(player) ? Side.HUNTER : Side.HUMAN;
        }
        if (entity instanceof Werewolf || entity instanceof PackEnvoy) return Side.WOLF;
        if (entity instanceof VampireEntity || entity instanceof LeechEntity) return Side.VAMPIRE;
        if (entity instanceof NightMob mob) return mob.hunter() ? Side.HUNTER : Side.VAMPIRE;
        return OrderContent.trader(entity) ? Side.HUNTER : Side.NONE;
    }

    /**
     * HUMAN and NONE never match, so two ordinary humans or two unaffiliated mobs are not treated
     * as allies.
     */
    public static boolean same(Entity first, Entity second) {
        Side side = side(first);
        return side != Side.NONE && side != Side.HUMAN && side == side(second);
    }

    /**
     * A pack-member player threatens hunters only while WolfPack.form is true, whatever their
     * infection; a non-member player is a threat exactly when infected.
     */
    public static boolean hunterThreat(Entity entity) {
        if (entity instanceof Player player)
            return WolfPack.member(player) ? WolfPack.form(player) : Vampirism.infected(player);
        if (entity instanceof Werewolf wolf) return wolf.transformed();
        if (entity instanceof PackEnvoy) return false;
        return side(entity) == Side.VAMPIRE || side(entity) == Side.HYBRID;
    }

    public static boolean mayTarget(LivingEntity actor, LivingEntity target) {
        if (actor == target || same(actor, target)) return false;
        // Hunters only attack players and wolves that reveal themselves as a threat
        if (side(actor) == Side.HUNTER && (target instanceof Player || target instanceof Werewolf
                || target instanceof PackEnvoy)) return hunterThreat(target);
        return true;
    }

    /**
     * Example: a vampire mob against an ordinary human player. mayTarget returns true, but second
     * is HUMAN, so enemy is false.
     */
    public static boolean enemy(LivingEntity actor, LivingEntity target) {
        Side first = side(actor), second = side(target);
        return first != Side.NONE && second != Side.NONE && second != Side.HUMAN
                && mayTarget(actor, target) && first != second;
    }

    private FactionRelations() {}
}
