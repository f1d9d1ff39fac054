/*
 * Lets a player hold a ranged weapon in the main hand and a melee weapon in the off hand.
 * Right-clicks are sent to the off-hand item when chosenUseHand says so. Attacks with that pairing
 * are cancelled and replaced by strike, which works out damage and an off-hand cooldown from the
 * off-hand weapon itself. hurtWith puts the weapon in a thread-local STRIKE while damage is dealt,
 * so attackWeapon reports that stack to any code reached during the hit instead of the main-hand
 * stack.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class DualWield {
    private record StrikeContext(Player player, ItemStack stack) {}
    // weapon used by the strike currently being dealt on this thread, so damage hooks see the off-hand item
    private static final ThreadLocal<StrikeContext> STRIKE = new ThreadLocal<>();

    /**
     * Returns the stored stack only when the strike belongs to this same player; in all other
     * cases it returns m_21205_.
     */
    public static ItemStack attackWeapon(Player player) {
        StrikeContext context = STRIKE.get();
        return context != null && context.player() == player ? context.stack() : player.m_21205_();
    }

    public static boolean hurtWith(Player player, ItemStack weapon, LivingEntity target, float damage) {
        // Saves the previous context and puts it back in finally, so nested strikes restore the
        // outer weapon. The thread-local is cleared when there was none, even if the hurt call
        // throws.
        StrikeContext previous = STRIKE.get();
        STRIKE.set(new StrikeContext(player, weapon));
        try {
            return target.m_6469_(player.m_269291_().m_269075_(player), damage);
        } finally {
            if (previous == null) STRIKE.remove(); else STRIKE.set(previous);
        }
    }

    /**
     * Counts as ranged only when the item is an ArsenalRanged in PISTOL or CROSSBOW mode; any
     * other mode does not.
     */
    public static boolean ranged(ItemStack stack) {
        return stack.m_41720_() instanceof ArsenalRanged ranged
                && (ranged.mode == ArsenalRanged.Mode.PISTOL || ranged.mode == ArsenalRanged.Mode.CROSSBOW);
    }

    public static boolean melee(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem;
    }

    public static boolean ability(ItemStack stack) {
        return stack.m_41720_() instanceof ArsenalWeapon || stack.m_41720_() instanceof DaggerItem
                || stack.m_41720_() instanceof ShardAxe;
    }

    /**
     * With a ranged main hand and a melee off hand, the off hand is used only if m_6144_ is false
     * and the off-hand item passes ability. The mirrored pairing follows the same rule. Any other
     * pairing uses the main hand.
     */
    public static InteractionHand chosenUseHand(Player player) {
        ItemStack main = player.m_21205_(), off = player.m_21206_();
        if (ranged(main) && melee(off))
            return !player.m_6144_() && ability(off) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        if (melee(main) && ranged(off))
            return !player.m_6144_() && ability(main) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return InteractionHand.MAIN_HAND;
    }

    @SubscribeEvent
    public static void use(PlayerInteractEvent.RightClickItem e) {
        Player p = e.getEntity();
        // These items are left to their normal handling, so the redirect below never applies to
        // them.
        if (CreativeFactionBottle.allowed(p, e.getItemStack()) || Vampirism.beastFood(p, e.getItemStack())) return;
        if (BatForm.active(p) || WolfPack.form(p)) { e.setCanceled(true); e.setCancellationResult(InteractionResult.FAIL); return; }
        // Only main-hand events are redirected. The off-hand item's use is called directly, and a
        // PASS result is reported as SUCCESS so the click still counts as handled.
        if (e.getHand() == InteractionHand.MAIN_HAND && chosenUseHand(p) == InteractionHand.OFF_HAND) {
            ItemStack s = p.m_21206_();
            InteractionResultHolder<ItemStack> result = s.m_41720_().m_7203_(e.getLevel(), p, InteractionHand.OFF_HAND);
            e.setCanceled(true);
            e.setCancellationResult(result.m_19089_() == InteractionResult.PASS ? InteractionResult.SUCCESS : result.m_19089_());
        }
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent e) {
        Player p = e.getEntity();
        // Any other pairing, or bat or wolf form, keeps the normal attack. For this pairing the
        // attack is always cancelled, but strike runs only for a ServerPlayer hitting a
        // LivingEntity.
        if (BatForm.active(p) || WolfPack.form(p) || !ranged(p.m_21205_()) || !melee(p.m_21206_())) return;
        e.setCanceled(true);
        if (p instanceof ServerPlayer s && e.getTarget() instanceof LivingEntity t) strike(s, t);
    }

    public static boolean strike(ServerPlayer player, LivingEntity target) {
        ItemStack weapon = player.m_21206_(); if (BatForm.active(player) || WolfPack.form(player)) return false;
        // The same form and pairing checks run again because strike is public and may be called
        // from elsewhere. Range is limited by an m_20280_ value of 9.
        if (!ranged(player.m_21205_()) || !melee(weapon) || !ArsenalWeapon.valid(player, target) || player.m_20280_(target) > 9) return false;
        long now = player.m_9236_().m_46467_(); CompoundTag data = player.getPersistentData();
        // off-hand cooldown; values more than 100 ticks ahead are treated as stale
        if (data.m_128441_("arsenalOffhandNext") && now < data.m_128454_("arsenalOffhandNext") && data.m_128454_("arsenalOffhandNext") - now < 100) return false;
        double damage = 1, speed = 4;
        // The weapon's MAINHAND modifiers are read even though it sits in the off hand. Damage
        // starts at 1 and speed at 4 before they are added.
        for (AttributeModifier modifier : weapon.m_41720_().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) damage += modifier.m_22218_();
        for (AttributeModifier modifier : weapon.m_41720_().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22283_)) speed += modifier.m_22218_();
        // The cooldown is ceil(20 / max(.5, speed)); for example a summed speed of 1.6 gives
        // ceil(12.5) = 13. The .5 floor caps it at 40. It is stored before the hit, so a miss
        // still uses it up.
        data.m_128356_("arsenalOffhandNext", now + (int) Math.ceil(20 / Math.max(.5, speed)));
        damage += EnchantmentHelper.m_44833_(weapon, target.m_6336_());
        boolean hit = hurtWith(player, weapon, target, (float) damage);
        // The off-hand swing plays even when the hit fails; on-hit effects and durability loss
        // follow only a successful hit.
        player.m_21011_(InteractionHand.OFF_HAND, true);
        if (!hit) return false;
        if (weapon.m_41720_() instanceof ArsenalWeapon arsenal) arsenal.applyHitEffects(weapon, target, player);
        if (weapon.m_41720_() instanceof HunterWeapon hunter) hunter.effects(target, player);
        int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
        // Fire level times 4 is passed on, and knockback is level times .5 along the line from the
        // target toward the player.
        if (fire > 0) target.m_20254_(fire * 4);
        int knock = EnchantmentHelper.m_44843_(Enchantments.f_44980_, weapon);
        if (knock > 0) target.m_147240_(knock * .5, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
        EnchantmentHelper.m_44823_(target, player); player.m_21335_(target); player.m_36399_(.1f);
        // Costs 1 durability, and the callback is given the OFF_HAND hand.
        weapon.m_41622_(1, player, e -> e.m_21190_(InteractionHand.OFF_HAND)); return true;
    }
}
