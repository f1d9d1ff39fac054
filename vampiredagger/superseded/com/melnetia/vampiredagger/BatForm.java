/*
 * Runs a timed form for infected players, with its state held in the per-player tag from
 * Vampirism.data under batForm and related keys. start checks whether the player may enter the
 * form. It then saves the two ability flags, turns both on and sets a duration of 100 + 60 × level
 * ticks. The server-side player tick counts those ticks and calls stop once a condition fails or
 * the time runs out. While the form is active, the other handlers cancel attacks, interactions and
 * item use, and lower the eye height. Damage, a dimension change, logout or login end the form,
 * and every state change finishes with Vampirism.sync.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class BatForm {
    public static boolean active(Player player) {
        return Vampirism.data(player).m_128471_("batForm");
    }

    /**
     * Returns false and changes nothing when the form is already active, when level is outside 1
     * to 3, or when any listed check fails, such as not infected or being in SilverOrder or
     * WolfPack. Level 1 gives a duration of 160 ticks; level 3 gives 280.
     */
    public static boolean start(ServerPlayer player, int level) {
        if (active(player) || level < 1 || level > 3 || !Vampirism.infected(player) || player.m_5833_() || SilverOrder.member(player)
                || WolfPack.member(player) || player.m_5803_() || player.m_20159_() || player.m_20072_() || !player.m_6084_())
            return false;
        CompoundTag data = Vampirism.data(player);
        // Both ability flags are saved before being overwritten, so stop can put them back.
        data.m_128379_("batOldMayFly", player.m_150110_().f_35936_);
        data.m_128379_("batOldFlying", player.m_150110_().f_35935_);
        data.m_128379_("batForm", true);
        data.m_128405_("batTicks", 0);
        data.m_128405_("batDuration", 100 + level * 60);
        // Called only after batForm is set, as in stop after it is cleared, so anything that reads
        // active during this call sees the new state.
        player.m_6210_();
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        player.m_6885_();
        Vampirism.sync(player);
        return true;
    }

    /**
     * Does nothing when the form is inactive, so the dimension and logout handlers can call it
     * without checking first.
     */
    public static void stop(ServerPlayer player) {
        if (!active(player))
            return;
        CompoundTag data = Vampirism.data(player);
        data.m_128379_("batForm", false);
        player.m_6210_();
        // The first flag is restored as true if m_7500_ or m_5833_ holds or the saved value was
        // true. The second is true under m_5833_, or when the restored first flag and the saved
        // value are both true. For example, saved false/false with neither check holding gives
        // false/false.
        player.m_150110_().f_35936_ = player.m_7500_() || player.m_5833_() || data.m_128471_("batOldMayFly");
        player.m_150110_().f_35935_ = player.m_5833_()
                || player.m_150110_().f_35936_ && data.m_128471_("batOldFlying");
        // The saved flags are dropped so the next start records fresh values; batTicks and
        // batDuration stay until start overwrites them.
        data.m_128473_("batOldMayFly");
        data.m_128473_("batOldFlying");
        player.m_6885_();
        // Applied for 80 ticks at amplifier 0, without the visible flag, and only while m_6084_
        // holds.
        if (player.m_6084_())
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 80, 0, false, false));
        Vampirism.sync(player);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs only once per tick (END phase), on the server, and only for players in the form.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !active(player))
            return;
        CompoundTag data = Vampirism.data(player);
        // The counter is raised before the checks, so the form stops on the tick where it reaches
        // batDuration: the 160th tick at level 1.
        int time = data.m_128451_("batTicks") + 1;
        data.m_128405_("batTicks", time);
        if (!player.m_6084_() || player.m_5803_() || player.m_20159_() || player.m_5833_() || !Vampirism.infected(player)
                || player.m_20072_() || time >= data.m_128451_("batDuration")
                || !player.m_7500_() && player.m_36324_().m_38702_() < 1) {
            stop(player);
            return;
        }
        // Lowers the m_38702_ value by one on every 40th tick unless m_7500_ holds. At level 3
        // that happens at ticks 40 through 240, six times, before the stop at 280.
        if (!player.m_7500_() && time % 40 == 0)
            player.m_36324_().m_38705_(player.m_36324_().m_38702_() - 1);
        player.f_19789_ = 0;
    }

    @SubscribeEvent
    public static void size(EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player && active(player))
            event.setNewEyeHeight(0.5F);
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        if (active(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent event) {
        // Only cancelable interaction events are canceled, because Forge throws when setCanceled
        // is called on an event that cannot be canceled.
        if (active(event.getEntity()) && event.isCancelable())
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void item(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player player && active(player))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void hurt(LivingAttackEvent event) {
        // Only attacks with a positive amount end the form; the attack itself is not canceled.
        if (event.getEntity() instanceof ServerPlayer player && active(player) && event.getAmount() > 0)
            stop(player);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            stop(player);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            stop(player);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // A player who logs in with batForm still set from an earlier session is taken out of the
        // form and gets the saved flags back.
        if (event.getEntity() instanceof ServerPlayer player && active(player))
            stop(player);
    }
}
