/*
 * Lets a player carry a pistol or crossbow in one hand and a sword or axe in the other, sending
 * item use and attacks to the right hand. The use handler passes a right-click to the off-hand
 * item when chosenUseHand picks it. The attack handler cancels the normal attack for a ranged main
 * hand with a melee off hand and calls strike instead. strike takes damage and a cooldown from the
 * off-hand weapon, and while the hurt call runs it records that weapon in STRIKE so attackWeapon
 * can report it.
 */
package com.melnetia.vampiredagger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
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
    /** The player and off-hand weapon of a strike while its damage is applied. */
    private record StrikeContext(Player player, ItemStack stack) {}
    /**
     * Set only around the hurt call in strike; nested strikes save the outer context and restore
     * it afterwards.
     */
    private static final ThreadLocal<StrikeContext> STRIKE = new ThreadLocal<>();

    /** The stack used for the current attack: the off-hand weapon during a dual-wield strike, otherwise the main hand. */
    public static ItemStack attackWeapon(Player player) {
        var context = STRIKE.get();
        // The player check keeps damage from another entity on the same thread from seeing this
        // strike's weapon.
        return context != null && context.player() == player ? context.stack() : player.m_21205_();
    }

    public static boolean ranged(ItemStack stack) {
        return stack.m_41720_() instanceof ArsenalRanged r && (r.mode == ArsenalRanged.Mode.PISTOL || r.mode == ArsenalRanged.Mode.CROSSBOW);
    }
    public static boolean melee(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem;
    }
    public static boolean ability(ItemStack stack) {
        return stack.m_41720_() instanceof ArsenalWeapon || stack.m_41720_() instanceof DaggerItem || stack.m_41720_() instanceof ShardAxe;
    }

    /** Picks the hand to use when a ranged and a melee weapon are paired; otherwise the main hand. */
    public static InteractionHand chosenUseHand(Player player) {
        var main = player.m_21205_();
        var off = player.m_21206_();
        // For example, with a pistol in the main hand and an ability sword in the off hand, the
        // off hand is chosen unless the player is m_6144_; a plain sword gives the main hand.
        if (ranged(main) && melee(off)) return !player.m_6144_() && ability(off) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        if (melee(main) && ranged(off)) return !player.m_6144_() && ability(main) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return InteractionHand.MAIN_HAND;
    }

    @SubscribeEvent
    public static void use(PlayerInteractEvent.RightClickItem event) {
        var player = event.getEntity();
        // Bat and wolf forms block all item use.
        if (BatForm.active(player) || WolfPack.form(player)) { event.setCanceled(true); event.setCancellationResult(InteractionResult.FAIL); return; }
        // Only the main-hand event is redirected; the off-hand item is used directly and the event
        // is cancelled, so the main-hand item is not used as well.
        if (event.getHand() != InteractionHand.MAIN_HAND || chosenUseHand(player) != InteractionHand.OFF_HAND) return;
        var offStack = player.m_21206_();
        var result = offStack.m_41720_().m_7203_(event.getLevel(), player, InteractionHand.OFF_HAND);
        event.setCanceled(true);
        // A PASS from the off-hand item is reported as SUCCESS, so the click counts as handled.
        event.setCancellationResult(result.m_19089_() == InteractionResult.PASS ? InteractionResult.SUCCESS : result.m_19089_());
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        var player = event.getEntity();
        if (ranged(player.m_21205_()) && melee(player.m_21206_())) {
            event.setCanceled(true);
            // Client players and non-living targets only get the cancellation.
            if (player instanceof ServerPlayer sp && event.getTarget() instanceof LivingEntity target) strike(sp, target);
        }
    }

    public static boolean strike(ServerPlayer player, LivingEntity target) {
        var weapon = player.m_21206_();
        // Fails in either form, when the weapon pair has changed, on an invalid target, or beyond
        // a squared distance of 9, which is 3 blocks.
        if (BatForm.active(player) || WolfPack.form(player) || !(ranged(player.m_21205_()) && melee(weapon) && ArsenalWeapon.valid(player, target)) || player.m_20280_(target) > 9D) return false;
        long now = player.m_9236_().m_46467_();
        var data = player.getPersistentData();
        // A stored time that is still ahead blocks the strike only when it is less than 100 ticks
        // away; a larger gap is ignored.
        if (data.m_128441_("arsenalOffhandNext") && now < data.m_128454_("arsenalOffhandNext") && data.m_128454_("arsenalOffhandNext") - now < 100L) return false;
        double damage = 1D;
        double speed = 4D;
        // Adds every attack-damage and attack-speed modifier the item gives for the main-hand slot
        // to base values of 1 and 4.
        for (var modifier : weapon.m_41720_().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) damage += modifier.m_22218_();
        for (var modifier : weapon.m_41720_().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22283_)) speed += modifier.m_22218_();
        // Off-hand cooldown in ticks, derived from the weapon's attack speed.
        data.m_128356_("arsenalOffhandNext", now + (int) Math.ceil(20D / Math.max(0.5D, speed)));
        damage += EnchantmentHelper.m_44833_(weapon, target.m_6336_());
        var previous = STRIKE.get();
        STRIKE.set(new StrikeContext(player, weapon));
        boolean hit;
        try { hit = target.m_6469_(player.m_269291_().m_269075_(player), (float) damage); }
        finally { if (previous == null) STRIKE.remove(); else STRIKE.set(previous); }
        // The off hand swings even when the hit fails.
        player.m_21011_(InteractionHand.OFF_HAND, true);
        if (!hit) return false;
        if (weapon.m_41720_() instanceof ArsenalWeapon item) item.applyHitEffects(weapon, target, player);
        if (weapon.m_41720_() instanceof HunterWeapon hunter) hunter.effects(target, player);
        int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
        // The fire level times 4 sets the seconds on fire; the knockback level times 0.5 pushes
        // the target away from the player.
        if (fire > 0) target.m_20254_(fire * 4);
        int knock = EnchantmentHelper.m_44843_(Enchantments.f_44980_, weapon);
        if (knock > 0) target.m_147240_(knock * 0.5D, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
        EnchantmentHelper.m_44823_(target, player);
        player.m_21335_(target);
        player.m_36399_(0.1F);
        // Costs 1 durability, and the break callback names the off hand.
        weapon.m_41622_(1, player, entity -> entity.m_21190_(InteractionHand.OFF_HAND));
        return true;
    }
}
