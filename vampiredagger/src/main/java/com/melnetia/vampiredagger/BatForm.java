/*
 * Runs a timed transformation whose state lives in the player's Vampirism data tag. start checks
 * eligibility, saves the player's two ability flags and game-mode id, sets the batForm flag and a
 * duration, and turns both flags on. The end-phase player tick counts ticks, ends the form when
 * the duration runs out, the saved mode no longer matches or any other check fails, and lowers the
 * m_36324_ level by one for every 40 ticks spent airborne. While active, the handlers set a 0.5
 * eye height and cancel attacks, interactions and item use; damage, dimension change, logout and
 * login end the form through stop, which restores the saved flags and then deletes them.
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
    /**
     * The form counts as active only while the batForm boolean in Vampirism.data is true.
     */
    public static boolean active(Player player) { return Vampirism.data(player).m_128471_("batForm"); }

    /**
     * Returns false and changes nothing when the form is already active, rank is outside 1 to 3,
     * the player isn't infected, belongs to SilverOrder or WolfPack, or fails any of the other
     * player checks; on success the duration is 100 + rank * 60 ticks, e.g. rank 2 gives 220.
     */
    public static boolean start(ServerPlayer player, int rank) {
        if (active(player) || rank < 1 || rank > 3 || !Vampirism.infected(player) || player.m_5833_() || SilverOrder.member(player) || WolfPack.member(player)
                || player.m_5803_() || player.m_20159_() || player.m_20072_() || !player.m_6084_()) return false;
        CompoundTag data = Vampirism.data(player);
        // The original values are saved before they are overwritten below so stop can put them
        // back; the saved game-mode id lets tick and stop detect a mode change made during the
        // form.
        data.m_128379_("batOldMayFly", player.m_150110_().f_35936_);
        data.m_128379_("batOldFlying", player.m_150110_().f_35935_);
        data.m_128405_("batOldGameMode", player.f_8941_.m_9290_().m_46392_());
        // Any feeding in progress is cleared before the form begins.
        Vampirism.clearFeeding(player);
        player.m_5810_();
        data.m_128379_("batForm", true);
        data.m_128405_("batTicks", 0);
        data.m_128405_("batFlightTicks", 0);
        data.m_128405_("batDuration", 100 + rank * 60);
        player.m_6210_();
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true; player.m_6885_(); Vampirism.sync(player); return true;
    }

    public static void stop(ServerPlayer player) {
        if (!active(player)) return;
        CompoundTag data = Vampirism.data(player);
        data.m_128379_("batForm", false);
        data.m_128473_("batFlightTicks");
        player.m_6210_();
        // sameMode is true only when a saved mode id exists (NBT tag type 3 is an int) and equals
        // the current one; if the mode changed, the saved first flag is ignored and only the
        // m_7500_ or m_5833_ checks can turn it on.
        boolean sameMode = data.m_128425_("batOldGameMode", 3) && data.m_128451_("batOldGameMode") == player.f_8941_.m_9290_().m_46392_();
        boolean currentFlying = player.m_150110_().f_35935_;
        player.m_150110_().f_35936_ = player.m_7500_() || player.m_5833_()
                || sameMode && data.m_128471_("batOldMayFly");
        // The second flag takes the saved value when the mode is unchanged and the current value
        // otherwise, but only if the first flag ended up true; m_5833_ forces it on.
        player.m_150110_().f_35935_ = player.m_5833_()
                || player.m_150110_().f_35936_ && (sameMode ? data.m_128471_("batOldFlying") : currentFlying);
        data.m_128473_("batOldMayFly");
        data.m_128473_("batOldFlying");
        data.m_128473_("batOldGameMode");
        player.m_6885_();
        // A player who passes m_6084_ gets an 80-tick effect at amplifier 0 with both boolean
        // options false on leaving the form.
        if (player.m_6084_()) player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 80, 0, false, false));
        Vampirism.sync(player);
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !active(player)) return;
        CompoundTag data = Vampirism.data(player);
        // batTicks is incremented before the checks, so with batDuration 220 the form ends on the
        // 220th active end-phase tick.
        int ticks = data.m_128451_("batTicks") + 1; data.m_128405_("batTicks", ticks);
        // Any one of these ends the form: the saved mode differs from the current one, one of the
        // m_6084_, m_5803_, m_20159_, m_5833_, infection or m_20072_ checks fails, the duration is
        // reached, or the player is not m_7500_ and the m_38702_ value is below 1.
        if (data.m_128425_("batOldGameMode", 3) && data.m_128451_("batOldGameMode") != player.f_8941_.m_9290_().m_46392_()
                || !player.m_6084_() || player.m_5803_() || player.m_20159_() || player.m_5833_() || !Vampirism.infected(player) || player.m_20072_() || ticks >= data.m_128451_("batDuration")
                || !player.m_7500_() && player.m_36324_().m_38702_() < 1) { stop(player); return; }
        // The flight counter advances only while the second flag is on, m_20096_ is false and the
        // player is not m_7500_; each 40th such tick lowers m_38702_ by one and clamps m_38722_ so
        // it does not exceed it, e.g. flight tick 80 is the second drain.
        if (!player.m_7500_() && player.m_150110_().f_35935_ && !player.m_20096_()) {
            int flightTicks = data.m_128451_("batFlightTicks") + 1;
            data.m_128405_("batFlightTicks", flightTicks);
            if (flightTicks % 40 == 0) {
                player.m_36324_().m_38705_(player.m_36324_().m_38702_() - 1);
                player.m_36324_().m_38717_(Math.min(player.m_36324_().m_38722_(), player.m_36324_().m_38702_()));
            }
        }
        // f_19789_ is reset to zero on every active tick.
        player.f_19789_ = 0.0F;
    }

    @SubscribeEvent public static void size(EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player && active(player)) event.setNewEyeHeight(0.5F);
    }

    @SubscribeEvent public static void attack(AttackEntityEvent event) { if (active(event.getEntity())) event.setCanceled(true); }

    /**
     * Every cancelable interaction is cancelled while active, except a RightClickItem whose stack
     * CreativeFactionBottle.allowed accepts.
     */
    @SubscribeEvent public static void interact(PlayerInteractEvent event) {
        if (active(event.getEntity()) && event.isCancelable()
                && (!(event instanceof PlayerInteractEvent.RightClickItem item) || !CreativeFactionBottle.allowed(event.getEntity(), item.getItemStack()))) event.setCanceled(true);
    }

    @SubscribeEvent public static void item(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player player && (active(player) && !CreativeFactionBottle.allowed(player, event.getItem()))) event.setCanceled(true);
    }

    @SubscribeEvent public static void hurt(LivingAttackEvent event) {
        // Only attacks with a positive amount end the form; zero-amount attacks leave it running.
        if (event.getEntity() instanceof ServerPlayer player && (active(player) && event.getAmount() > 0.0F)) stop(player);
    }

    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // No active check is needed here because stop returns at once when the form is inactive.
        if (event.getEntity() instanceof ServerPlayer player) stop(player);
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity() instanceof ServerPlayer player) stop(player); }

    /**
     * A batForm flag still set from an earlier session is cleared on login, and the saved flags
     * are restored with it.
     */
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) { if (event.getEntity() instanceof ServerPlayer player && active(player)) stop(player); }
}
