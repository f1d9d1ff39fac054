/*
 * Runs a wolf-pack faction for players on the server, with all of its state kept in the per-player
 * tag that Vampirism.data returns. action handles numbered window operations sent by the client:
 * open, start trials, complete a trial, join, leave and spend points. power casts one of five
 * ranked abilities, each spending packRage and setting its own ready tick. The event handlers
 * drive wolf form: claw strikes replace normal attacks, other interactions are cancelled, kills
 * grant rage and experience, and the player tick drains or regains rage and ends the form when its
 * conditions fail.
 */
package com.melnetia.vampiredagger;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class WolfPack {
    /**
     * Index i in POWERS lines up with index i in COSTS and COOLDOWNS, and action and power accept
     * only indexes 0 to 4.
     */
    public static final String[] POWERS = {"form", "pounce", "scent", "mend", "howl"};
    /**
     * COSTS are base packRage costs, lowered by 2 for each rank above 1 with a floor of 5.
     * COOLDOWNS are tick counts added to the current game time.
     */
    public static final int[] COSTS = {10, 20, 15, 25, 30}, COOLDOWNS = {60, 100, 200, 240, 300};

    public static boolean member(Player p) { return Vampirism.data(p).m_128471_("packMember"); }
    /**
     * Being a hybrid means being a pack member who is also infected, and several powers branch on
     * it.
     */
    public static boolean hybrid(Player p) { return member(p) && Vampirism.infected(p); }
    public static boolean form(Player p) { return Vampirism.data(p).m_128471_("wolfForm"); }
    /**
     * The stored skill value is clamped to 0..3, and an index outside 0..4 yields 0, so a bad
     * index reads as an unlearned power.
     */
    public static int rank(Player p, int i) { return i >= 0 && i < 5 ? Math.max(0, Math.min(3, Vampirism.data(p).m_128451_("packSkill" + i))) : 0; }

    /**
     * Only a PackEnvoy found by id in the player's level counts, and it must pass two checks and
     * give a measured value of at most 36. action demands this for every operation except 10.
     */
    public static boolean contact(ServerPlayer p, int id) { return p.m_9236_().m_6815_(id) instanceof PackEnvoy e && e.m_6084_() && p.m_20280_(e) <= 36 && p.m_142582_(e); }

    public static void send(ServerPlayer p, int id, boolean open) {
        CompoundTag d = Vampirism.data(p).m_6426_();
        d.m_128379_("packWindow", true);
        d.m_128379_("packContact", contact(p, id));
        // The client gets the tag, the envoy id (-1 when there is none) and whether to open the
        // window.
        BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new OrderNetwork.Snapshot(d, id, open));
    }

    public static void action(ServerPlayer p, int op, int i, int id) {
        if (!p.m_6084_() || p.m_5833_() || i < 0 || i > 4) return;
        CompoundTag d = Vampirism.data(p);
        long now = p.m_9236_().m_46467_();
        // ignore repeated input within the same tick
        if (d.m_128441_("packInputAt") && d.m_128454_("packInputAt") == now) return;
        // The stamp is stored before dispatch, so a second packet in the same tick is dropped even
        // when the first one failed its checks.
        d.m_128356_("packInputAt", now);
        // Opening the window skips the envoy check and sends id -1.
        if (op == 10) { send(p, -1, true); return; }
        if (!contact(p, id)) return;
        // Starting trials needs a player who is not a member, not in the silver order and not
        // infected.
        if (op == 11 && !member(p) && !SilverOrder.member(p) && !Vampirism.infected(p)) d.m_128379_("packTrials", true);
        // Each trial 0..2 can be completed once and gives one pack point. An infected player may
        // proceed only if already a member.
        if (op == 12 && i < 3 && d.m_128471_("packTrials") && !d.m_128471_("packTrial" + i) && !SilverOrder.member(p) && (!Vampirism.infected(p) || member(p))) {
            // Trial 0 charges three items, trial 1 needs three vampire kills counted in kill, and
            // trial 2 needs the den that tick detects.
            if (i == 0 && !InventoryPayment.pay(p, Map.of(Items.f_42579_, 3))) return;
            if (i == 1 && d.m_128451_("packHunts") < 3) return;
            if (i == 2 && !d.m_128471_("packDenFound")) return;
            d.m_128379_("packTrial" + i, true);
            d.m_128405_("packPoints", d.m_128451_("packPoints") + 1);
        }
        // Joining needs two of the three trials, sets side 3 and fills rage to 100.
        if (op == 13 && !member(p) && !SilverOrder.member(p) && !Vampirism.infected(p) && trials(p) >= 2) {
            d.m_128379_("packMember", true);
            d.m_128405_("side", 3);
            // The packInitialized flag grants rank 1 in form only on the first join, so rejoining
            // keeps earlier skills.
            if (!d.m_128471_("packInitialized")) { d.m_128379_("packInitialized", true); d.m_128405_("packSkill0", 1); }
            d.m_128405_("packRage", 100);
            p.m_5661_(Component.m_237115_("pack.joined"), false);
        }
        // Leaving calls stop first so no form timers remain. Skills and points are kept.
        if (op == 14 && member(p)) { stop(p); d.m_128379_("packMember", false); d.m_128405_("side", 0); }
        // Spending one point raises skill i by one rank, up to rank 3.
        if (op == 15 && member(p) && d.m_128451_("packPoints") > 0 && rank(p, i) < 3) {
            d.m_128405_("packSkill" + i, rank(p, i) + 1);
            d.m_128405_("packPoints", d.m_128451_("packPoints") - 1);
        }
        // Every operation that passes the contact check sends fresh state back, even if nothing
        // changed.
        send(p, id, false);
        VampirePowers.send(p);
    }

    /**
     * Counts completed trials 0..2. Joining needs at least 2.
     */
    public static int trials(Player p) { int n = 0; for (int i = 0; i < 3; i++) if (Vampirism.data(p).m_128471_("packTrial" + i)) n++; return n; }

    public static void stop(ServerPlayer p) {
        // The early return lets callers invoke stop without checking form first.
        if (!form(p)) return;
        Vampirism.data(p).m_128379_("wolfForm", false); Vampirism.data(p).m_128473_("hybridLeechUntil"); Vampirism.data(p).m_128473_("hybridRageUntil");
        MobEffectInstance speed = p.m_21124_(MobEffects.f_19596_);
        // Speed is removed only when it matches the 25-tick level-0 effect that tick applies, so
        // longer speed effects such as howl's remain.
        if (speed != null && speed.m_19564_() == 0 && speed.m_19557_() <= 25) p.m_21195_(MobEffects.f_19596_);
        Vampirism.sync(p);
    }

    /**
     * A player counts as an enemy only as a non-member who is infected or in the silver order.
     * Otherwise vampires, hunting night mobs and traders count.
     */
    public static boolean enemy(LivingEntity e) { return e.m_6084_() && !e.m_5833_() && (e instanceof Player p ? !member(p) && !p.m_7500_() && (Vampirism.infected(p) || SilverOrder.member(p)) : e instanceof VampireEntity || e instanceof NightMob n && n.hunter() || OrderContent.trader(e)); }
    /**
     * The prey must have e.m_21223_() under 60% of e.m_21233_(). Players qualify only as
     * non-members who also pass the server checks, and werewolves and envoys never qualify.
     */
    public static boolean woundedPrey(Player h, LivingEntity e) { return e != h && e.m_6084_() && !e.m_5833_() && !h.m_7307_(e) && e.m_21223_() < e.m_21233_() * 0.6F && (!(e instanceof Player p) || !member(p) && !p.m_7500_() && h.m_20194_() != null && h.m_20194_().m_129799_() && h.m_7099_(p)) && !(e instanceof Werewolf) && !(e instanceof PackEnvoy); }

    public static void power(ServerPlayer p, int id, boolean cast) {
        if (id < 0 || id > 4 || !member(p)) return;
        CompoundTag d = Vampirism.data(p);
        // The selection is saved even when nothing is cast or the cast fails.
        d.m_128405_("packSelected", id);
        if (!cast) { VampirePowers.send(p); return; }
        // Casting form while already in form turns it off with no cost and no cooldown.
        if (id == 0 && form(p)) { stop(p); VampirePowers.send(p); return; }
        // For example, pounce at rank 3 costs 20 - 4 = 16 rage. Rank 0 is rejected on the next
        // line.
        long now = p.m_9236_().m_46467_(); int rank = rank(p, id), cost = Math.max(5, COSTS[id] - (rank - 1) * 2);
        // Every shared precondition is checked before any effect, so a failed check spends no
        // rage.
        if (rank == 0 || !p.m_6084_() || p.m_5833_() || p.m_5803_() || p.m_20159_() || BatForm.active(p) || d.m_128454_("packReady" + id) > now || d.m_128451_("packRage") < cost) return;
        // Form lasts 400 + 200 × rank ticks, so rank 2 gives 800. An early return inside any
        // branch also skips the charge at the end.
        if (id == 0) { if (p.m_21255_()) return; d.m_128379_("wolfForm", true); d.m_128356_("wolfUntil", now + 400 + rank * 200); WolfMotion.play(p, 6); Vampirism.sync(p); }
        // The look vector is scaled by 0.6 + 0.1 × rank, giving 0.9 at rank 3, with a fixed upward
        // 0.4. Fangs stay armed for 60 ticks or until the next claw hit lands.
        if (id == 1) { if (!form(p) || !p.m_20096_()) return; var v = p.m_20154_(); p.m_20334_(v.f_82479_ * (0.6 + rank * 0.1), 0.4, v.f_82481_ * (0.6 + rank * 0.1)); p.f_19864_ = true; d.m_128356_("packFangsUntil", now + 60); WolfMotion.play(p, 3); }
        if (id == 2) {
            // The radius is 12 + 4 × rank. A hybrid marks wounded prey, and any other member marks
            // enemies that are not allied. An empty result costs nothing.
            var hits = p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(12 + rank * 4), e -> hybrid(p) ? woundedPrey(p, e) : enemy(e) && !p.m_7307_(e));
            if (hits.isEmpty()) return;
            for (LivingEntity e : hits) e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 80 + rank * 40, 0));
        }
        if (id == 3) {
            // A hybrid needs form and no garlic effect, and opens the leech window that attack
            // uses. Anyone else heals 2 + rank, but only when below full.
            if (hybrid(p)) { if (!form(p) || p.m_21023_(Expedition.GARLIC.get())) return; d.m_128356_("hybridLeechUntil", now + 100 + rank * 40); }
            else { if (p.m_21223_() >= p.m_21233_()) return; p.m_5634_(2 + rank); }
            WolfMotion.play(p, 5);
        }
        if (id == 4) {
            // A hybrid howl needs form, opens the rage window and affects valid enemies within 10
            // + 2 × rank.
            if (hybrid(p)) { if (!form(p)) return; d.m_128356_("hybridRageUntil", now + 100 + rank * 40); for (LivingEntity e : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(10 + rank * 2), x -> enemy(x) && ArsenalWeapon.valid(p, x))) e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100 + rank * 40, 0)); }
            WolfMotion.play(p, 4); p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12620_, SoundSource.PLAYERS, 1, 0.8F);
            // Speed goes to members within 12, to the caster and to nearby Werewolf entities.
            for (Player ally : p.m_9236_().m_6443_(Player.class, p.m_20191_().m_82400_(12), WolfPack::member)) if (ally != p) ally.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100 + rank * 40, 0));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100 + rank * 40, 0));
            for (Werewolf wolf : p.m_9236_().m_45976_(Werewolf.class, p.m_20191_().m_82400_(12))) wolf.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100 + rank * 40, 0));
        }
        d.m_128405_("packRage", d.m_128451_("packRage") - cost); d.m_128356_("packReady" + id, now + COOLDOWNS[id]); VampirePowers.send(p);
    }

    @SubscribeEvent public static void attack(AttackEntityEvent e) {
        if (!form(e.getEntity())) return;
        // The attack is cancelled before the checks, so in form an invalid target takes no damage
        // at all.
        e.setCanceled(true);
        if (!(e.getEntity() instanceof ServerPlayer p) || !(e.getTarget() instanceof LivingEntity t) || t instanceof Werewolf || t instanceof PackEnvoy || t instanceof Player other && member(other) || !ArsenalWeapon.valid(p, t) || p.m_20280_(t) > 9) return;
        CompoundTag d = Vampirism.data(p); long now = p.m_9236_().m_46467_();
        if (d.m_128454_("packClawReady") > now) return;
        // Claws recover in 12 ticks, or 9 during hybrid rage, and alternate between animations 1
        // and 2 through wolfLeft. before is saved for leech.
        d.m_128356_("packClawReady", now + (hybrid(p) && d.m_128454_("hybridRageUntil") > now ? 9 : 12)); WolfMotion.play(p, d.m_128471_("wolfLeft") ? 2 : 1); d.m_128379_("wolfLeft", !d.m_128471_("wolfLeft")); float before = t.m_21223_();
        boolean fangs = d.m_128454_("packFangsUntil") > now;
        // Damage is 5 plus the form rank, plus 2 for a hybrid with fangs and 1 during hybrid rage.
        // For example, rank 3 with both gives 11.
        if (t.m_6469_(p.m_269291_().m_269075_(p), 5 + rank(p, 0) + (hybrid(p) && fangs ? 2 : 0) + (hybrid(p) && d.m_128454_("hybridRageUntil") > now ? 1 : 0))) {
            if (fangs) { t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0)); d.m_128473_("packFangsUntil"); }
            // Hybrid hits restore 3 rage, or 5 below 35% of m_21233_. Leech heals the target's
            // actual loss times 0.1 + 0.05 × mend rank, capped at 1: a loss of 6 at rank 2 gives
            // 1.2, so 1.
            if (hybrid(p)) { d.m_128405_("packRage", Math.min(100, d.m_128451_("packRage") + (p.m_21223_() < p.m_21233_() * 0.35F ? 5 : 3))); if (d.m_128454_("hybridLeechUntil") > now) p.m_5634_(Math.min(1, Math.max(0, before - t.m_21223_()) * (0.1F + 0.05F * rank(p, 3)))); }
        }
        // The swing is shown even when no damage was dealt.
        p.m_21011_(InteractionHand.MAIN_HAND, true);
    }

    /**
     * While in form, every cancelable interaction is blocked.
     */
    @SubscribeEvent public static void interact(PlayerInteractEvent e) { if (form(e.getEntity()) && e.isCancelable()) e.setCanceled(true); }
    @SubscribeEvent public static void use(LivingEntityUseItemEvent.Start e) { if (e.getEntity() instanceof Player p && form(p)) e.setCanceled(true); }
    @SubscribeEvent public static void kill(LivingDeathEvent e) {
        // A dying player leaves form before the killer side is handled.
        if (e.getEntity() instanceof ServerPlayer p) stop(p);
        if (!(e.getSource().m_7639_() instanceof ServerPlayer p)) return; CompoundTag d = Vampirism.data(p);
        // Vampire kills count toward trial 1 for anyone with trials started, capped at 3.
        if (d.m_128471_("packTrials") && e.getEntity() instanceof VampireEntity) d.m_128405_("packHunts", Math.min(3, d.m_128451_("packHunts") + 1));
        if (!member(p) || !(e.getEntity() instanceof Monster) || e.getEntity() instanceof Werewolf) return;
        if (hybrid(p)) d.m_128405_("packRage", Math.min(100, d.m_128451_("packRage") + 8));
        // Each Monster kill gives 6 xp, and every 60 xp converts to one point, so ten kills earn a
        // point. The remainder carries over.
        int xp = d.m_128451_("packXp") + 6; if (xp >= 60) { xp -= 60; d.m_128405_("packPoints", d.m_128451_("packPoints") + 1); } d.m_128405_("packXp", xp); send(p, -1, false);
    }
    /**
     * Silver damage to members is multiplied by 1.35, and by a further 1.2 in hybrid rage while in
     * form, for 1.62 in total.
     */
    @SubscribeEvent public static void silver(LivingHurtEvent e) { if (e.getEntity() instanceof Player p && member(p)) { if (SilverDamage.matches(e.getSource())) e.setAmount(e.getAmount() * 1.35F); if (hybrid(p) && form(p) && Vampirism.data(p).m_128454_("hybridRageUntil") > p.m_9236_().m_46467_()) e.setAmount(e.getAmount() * 1.2F); } }
    /**
     * Only the END phase runs. Form ends when any condition fails, including the timer or rage at
     * or below 0. Every 20 ticks, players in trials are checked against the wolf_den structure,
     * and nothing happens if it is not registered. Members lose 1 rage in form or gain 4 outside
     * it, clamped to 0..100, and form renews its 25-tick speed. A snapshot is sent every 40 ticks.
     */
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) { if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return; CompoundTag d = Vampirism.data(p); long now = p.m_9236_().m_46467_(); if (form(p) && (!member(p) || !p.m_6084_() || p.m_5833_() || p.m_5803_() || p.m_20159_() || d.m_128454_("wolfUntil") <= now || d.m_128451_("packRage") <= 0)) stop(p); if (p.f_19797_ % 20 != 0) return; if (d.m_128471_("packTrials") && !d.m_128471_("packDenFound")) { var key = ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("vampirearsenal", "wolf_den")); Structure structure = p.m_284548_().m_9598_().m_175515_(Registries.f_256944_).m_6246_(key); if (structure != null && p.m_284548_().m_215010_().m_220524_(p.m_20183_(), structure).m_73603_()) d.m_128379_("packDenFound", true); } if (member(p)) { d.m_128405_("packRage", Math.max(0, Math.min(100, d.m_128451_("packRage") + (form(p) ? -1 : 4)))); if (form(p)) p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 25, 0, false, false)); if (p.f_19797_ % 40 == 0) send(p, -1, false); } }
    /**
     * Logout, dimension change and login all call stop, so a new session or dimension starts out
     * of form.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) stop(p); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { if (e.getEntity() instanceof ServerPlayer p) stop(p); }
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) { if (e.getEntity() instanceof ServerPlayer p) stop(p); }
}
