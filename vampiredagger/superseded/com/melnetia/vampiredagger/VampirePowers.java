/*
 * Runs the five numbered powers on the server. action sends pack and order members to WolfPack or
 * SilverOrder. For vampire-side players it checks rank, cooldown and cost, applies the power, and
 * records its cooldown in Vampirism.data. send pushes the selection, remaining cooldowns and
 * progress to the client as a BloodNetwork.PowerState, choosing pack, order or vampire tags by
 * membership. tick resends this state every 20 ticks, and mist halves incoming damage while
 * mistUntil is still ahead.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = VampireDaggerMod.MOD_ID)
public final class VampirePowers {
    /**
     * The three arrays are parallel and indexed by power id 0 to 4, so they must keep the same
     * order and length.
     */
    public static final String[] IDS = {"dash", "mist", "sense", "mend", "bat_leap"};
    public static final int[] COST = {2, 4, 2, 4, 3};
    public static final int[] COOLDOWN = {100, 400, 240, 300, 160};

    /**
     * Rank 3 takes one off the base cost, then the config factor scales it and ceil rounds up. Id
     * 1 at rank 3 with factor 1.0 costs 3; with factor 0.1 it costs ceil(0.3) = 1, and the result
     * never goes below 1.
     */
    public static int cost(int id, int rank) {
        return Math.max(1, (int) Math.ceil(Math.max(1, COST[id] - (rank == 3 ? 1 : 0)) * ExpeditionConfig.POWER_COST.get()));
    }

    public static void action(ServerPlayer p, int id, boolean cast) {
        // Membership is checked before anything else, so pack and order members never reach the
        // vampire logic for ids 0 to 4.
        if (id >= 0 && id < 5 && WolfPack.member(p)) { WolfPack.power(p, id, cast); return; }
        if (id >= 0 && id < 5 && SilverOrder.member(p)) { SilverOrder.power(p, id, cast); return; }
        // While BatForm is active, id 4 skips rank, cost and cooldown checks: a cast ends the
        // form, and a non-cast only selects it.
        if (id == 4 && BatForm.active(p)) { if (cast) BatForm.stop(p); Vampirism.data(p).m_128405_("powerSelected", id); send(p); return; }
        if (id < 0 || id >= 5 || !Vampirism.infected(p) || !p.m_6084_() || p.m_5833_()) return;
        if (BatForm.active(p) && id != 4) return;
        CompoundTag data = Vampirism.data(p); data.m_128405_("powerSelected", id);
        // A non-cast only records the selection and refreshes the client.
        if (!cast) { send(p); return; }
        int rank = VampireSkills.rank(p, id);
        if (!VampireSkills.chosen(p) || rank == 0) { p.m_5661_(Component.m_237115_("message.vampiredagger.locked_power"), true); send(p); return; }
        int cost = cost(id, rank); long now = p.m_284548_().m_46467_();
        // Refused when m_5803_ or m_20159_ is true, when powerReady for this id is still in the
        // future, or when a non-m_7500_ player's m_38702_ value is below the cost.
        if (p.m_5803_() || p.m_20159_() || data.m_128454_("powerReady" + id) > now || (!p.m_7500_() && p.m_36324_().m_38702_() < cost)) {
            p.m_5661_(Component.m_237115_("message.vampiredagger.power_unavailable"), true); send(p); return;
        }
        // Mend is dropped when m_21223_ is at least m_21233_ or the GARLIC effect is present, and
        // Dash when m_20096_ is false. These return before any cost or cooldown is taken and send
        // nothing.
        if ((id == 3 && (p.m_21223_() >= p.m_21233_() || p.m_21023_(Expedition.GARLIC.get()))) || (id == 0 && !p.m_20096_())) return;
        switch (id) {
            // Dash: step forward in small increments until blocked.
            case 0 -> { Vec3 look = new Vec3(p.m_20154_().f_82479_, 0, p.m_20154_().f_82481_).m_82541_(); Vec3 dest = p.m_20182_(); for (int i = 1; i <= 8 + rank * 4; i++) { Vec3 v = p.m_20182_().m_82549_(look.m_82490_(i * 0.25)); if (!p.m_9236_().m_45756_(p, p.m_20191_().m_82383_(v.m_82546_(p.m_20182_())))) break; dest = v; } p.f_8906_.m_9774_(dest.f_82479_, dest.f_82480_, dest.f_82481_, p.m_146908_(), p.m_146909_()); }
            // mistUntil and the effect share one duration: rank 2 gives 40 + 40 = 80 ticks, the
            // window in which mist() halves damage.
            case 1 -> { data.m_128356_("mistUntil", now + 40 + rank * 20L); p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40 + rank * 20, 0, false, true)); }
            // The search box grows by 10 + 6 * rank (28 at rank 3); only entities that
            // Vampirism.prey accepts and that pass m_142582_ get the effect, for 80 + 40 * rank
            // ticks.
            case 2 -> { for (LivingEntity e : p.m_9236_().m_45976_(LivingEntity.class, p.m_20191_().m_82400_(10 + rank * 6))) if (Vampirism.prey(e) && p.m_142582_(e)) e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 80 + rank * 40, 0)); }
            // Rank 3 also raises the amplifier from 0 to 1.
            case 3 -> { p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60 + rank * 40, rank == 3 ? 1 : 0)); }
            // If BatForm.start fails, the method returns before any cost or cooldown is applied.
            case 4 -> { if (!BatForm.start(p, rank)) return; }
        }
        // After deducting the cost, the second value is clamped so it never exceeds the reduced
        // m_38702_ level.
        if (!p.m_7500_()) { p.m_36324_().m_38705_(p.m_36324_().m_38702_() - cost); p.m_36324_().m_38717_(Math.min(p.m_36324_().m_38722_(), p.m_36324_().m_38702_())); }
        // The cooldown scales by (110 - 10 * rank) percent and the config factor, rounded up: id 1
        // at rank 2 with factor 1.0 gives 400 * 0.9 = 360 ticks.
        data.m_128356_("powerReady" + id, now + (long) Math.ceil(COOLDOWN[id] * (110 - rank * 10) / 100D * ExpeditionConfig.POWER_COOLDOWN.get())); send(p);
    }

    public static void send(ServerPlayer p) {
        if (WolfPack.member(p)) {
            // Pack members get fixed values 3 and 1 in the slots where the vampire branch sends
            // side and vampireLevel, followed by rage and points.
            long now = p.m_9236_().m_46467_(); int[] cd = new int[5]; int[] ranks = new int[5];
            for (int i = 0; i < 5; i++) { cd[i] = (int) Math.max(0, Vampirism.data(p).m_128454_("packReady" + i) - now); ranks[i] = WolfPack.rank(p, i); }
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new BloodNetwork.PowerState(Vampirism.data(p).m_128451_("packSelected"), cd, 3, 1, Vampirism.data(p).m_128451_("packRage"), Vampirism.data(p).m_128451_("packPoints"), ranks));
            return;
        }
        if (SilverOrder.member(p)) {
            long now = p.m_9236_().m_46467_(); int[] cd = new int[5]; int[] ranks = new int[5];
            // Order members get fixed values 2 and 1 in those slots, followed by stamina and
            // points.
            for (int i = 0; i < 5; i++) { cd[i] = (int) Math.max(0, Vampirism.data(p).m_128454_("orderReady" + i) - now); ranks[i] = SilverOrder.rank(p, i); }
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new BloodNetwork.PowerState(Vampirism.data(p).m_128451_("orderSelected"), cd, 2, 1, Vampirism.data(p).m_128451_("orderStamina"), Vampirism.data(p).m_128451_("orderPoints"), ranks));
            return;
        }
        int[] remaining = new int[5]; long now = p.m_284548_().m_46467_();
        // Cooldowns that have already elapsed are clamped to 0 rather than sent as negatives.
        for (int i = 0; i < 5; i++) remaining[i] = (int) Math.max(0, Vampirism.data(p).m_128454_("powerReady" + i) - now);
        BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new BloodNetwork.PowerState(Vampirism.data(p).m_128451_("powerSelected"), remaining, Vampirism.data(p).m_128451_("side"), Vampirism.data(p).m_128451_("vampireLevel"), Vampirism.data(p).m_128451_("vampireXp"), Vampirism.data(p).m_128451_("skillPoints"), new int[] {VampireSkills.rank(p, 0), VampireSkills.rank(p, 1), VampireSkills.rank(p, 2), VampireSkills.rank(p, 3), VampireSkills.rank(p, 4)}));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        // Sends only when f_19797_ is a multiple of 20, and only for ServerPlayer instances in the
        // END phase.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.f_19797_ % 20 != 0) return;
        send(p);
    }

    @SubscribeEvent
    public static void mist(LivingHurtEvent e) {
        // Needs both infection and an unexpired mistUntil; a 6-point hit becomes 3.
        if (e.getEntity() instanceof Player p && Vampirism.infected(p) && Vampirism.data(p).m_128454_("mistUntil") > p.m_9236_().m_46467_()) e.setAmount(e.getAmount() * 0.5F);
    }
}
