/*
 * Runs a hunter order for players: quests kept as per-player tag entries, a joining step that
 * needs completed quests, skill ranks bought with points, and five powers that cost stamina.
 * Client requests come in through action, which switches on an op code, edits the player's tag
 * from Vampirism.data and pushes a fresh snapshot with send. Death and hurt events add quest
 * progress and apply the timed effects whose end ticks power stores in that same tag. The player
 * tick refills stamina and checks the portal quest. All state lives in that one tag, so every
 * reader and writer must agree on its key names.
 */
package com.melnetia.vampiredagger;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class SilverOrder {
    /**
     * These five parallel arrays are indexed by the same quest or power id, 0 to 4. Both action
     * and power reject ids outside that range before indexing, so each array must keep five
     * entries in matching order.
     */
    public static final String[] QUESTS = {"vampires", "wolves", "garlic", "silver", "portal"};
    public static final int[] GOALS = {3, 2, 8, 3, 1};
    public static final String[] POWERS = {"roll", "parry", "mark", "consecrate", "circle"};
    public static final int[] COSTS = {20, 25, 15, 30, 40};
    /**
     * Cooldowns are in game ticks and are added to the current game time to form the orderReady
     * key for that power.
     */
    public static final int[] COOLDOWNS = {60, 160, 200, 300, 500};

    public static boolean member(Player p) { return Vampirism.data(p).m_128471_("orderMember"); }
    /**
     * Clamping to 0 to 3 makes a missing key read as rank 0 and keeps any oversized stored value
     * at the top rank.
     */
    public static int rank(Player p, int id) { return Math.max(0, Math.min(3, Vampirism.data(p).m_128451_("orderSkill" + id))); }
    public static int completed(Player p) { int n = 0; for (String q : QUESTS) if (Vampirism.data(p).m_128471_("questDone_" + q)) n++; return n; }

    /**
     * An NPC is reachable only if it is a living hunter NightMob with no current target, within 6
     * blocks (squared distance 36) and in line of sight. An id that resolves to no entity gives
     * false.
     */
    public static boolean contact(ServerPlayer p, int npc) {
        Entity e = p.m_9236_().m_6815_(npc);
        return e instanceof NightMob n && n.hunter() && n.m_6084_() && n.m_5448_() == null && p.m_20280_(n) <= 36.0 && p.m_142582_(n);
    }
    public static boolean general(ServerPlayer p, int npc) { return contact(p, npc) && p.m_9236_().m_6815_(npc).m_6095_() == OrderContent.GENERAL.get(); }
    public static void open(ServerPlayer p, int npc) { send(p, npc, true); }
    public static void send(ServerPlayer p, int npc, boolean open) {
        // The snapshot is built from a copy, so removing target here does not touch stored state.
        // generalContact tells the client whether this NPC is the general.
        CompoundTag t = Vampirism.data(p).m_6426_();
        t.m_128473_("target");
        t.m_128379_("generalContact", general(p, npc));
        BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new OrderNetwork.Snapshot(t, npc, open));
    }

    public static void action(ServerPlayer p, int op, int id, int npc) {
        // Dead or spectating players and out-of-range ids are dropped before QUESTS or any power
        // array is indexed.
        if (!p.m_6084_() || p.m_5833_() || id < 0 || id > 4) return;
        CompoundTag d = Vampirism.data(p); long now = p.m_9236_().m_46467_();
        // accept at most one input per game tick
        if (d.m_128441_("orderInputAt") && d.m_128454_("orderInputAt") == now) return; d.m_128356_("orderInputAt", now);
        // Ops 0, 7, 6 and 8 only reopen the screen, track a quest, cast or select a power, so they
        // skip the NPC check below.
        if (op == 0) { send(p, -1, true); return; }
        if (op == 7) { d.m_128405_("trackedQuest", id); send(p, -1, false); return; }
        if (op == 6) { power(p, id, true); return; }
        if (op == 8) { if (member(p)) { d.m_128405_("orderSelected", id); VampirePowers.send(p); } return; }
        // Every remaining op needs a reachable hunter NPC and a player who is neither infected nor
        // in the wolf pack.
        if (!contact(p, npc) || Vampirism.infected(p) || WolfPack.member(p)) return;
        // Leaving clears membership and side but keeps skills, points and orderInitialized, so
        // rejoining later does not grant the free first rank again.
        if (op == 9 && general(p, npc) && member(p)) { d.m_128379_("orderMember", false); d.m_128405_("side", 0); send(p, npc, false); VampirePowers.send(p); return; }
        String q = QUESTS[id];
        if (op == 1) {
            // A quest can be taken when it is not already active and either was never done or the
            // player is a member whose repeat time has passed. Accepting it resets the paid flag
            // and progress to zero.
            if (!d.m_128471_("questAccepted_" + q) && (!d.m_128471_("questDone_" + q) || (member(p) && now >= d.m_128454_("questRepeat_" + q)))) { d.m_128379_("questAccepted_" + q, true); d.m_128379_("questPaid_" + q, false); d.m_128405_("questProgress_" + q, 0); }
        } else if (op == 2 && d.m_128471_("questAccepted_" + q) && !d.m_128471_("questPaid_" + q)) {
            // Garlic and silver quests are paid in items, 8 garlic or 3 silver ingots, and a
            // failed payment changes nothing. Other quests need their tracked progress to reach
            // the goal.
            if (id == 2 || id == 3) { Item item = Expedition.get(id == 2 ? "garlic" : "silver_ingot"); if (!InventoryPayment.pay(p, Map.of(item, GOALS[id]))) return; }
            else if (d.m_128451_("questProgress_" + q) < GOALS[id]) return;
            // A member may repeat the quest 6000 ticks after handing it in.
            d.m_128379_("questDone_" + q, true); d.m_128379_("questPaid_" + q, true); d.m_128356_("questRepeat_" + q, now + 6000L); d.m_128379_("questAccepted_" + q, false);
            d.m_128405_("orderReputation", d.m_128451_("orderReputation") + 10); d.m_128405_("orderPoints", d.m_128451_("orderPoints") + 1);
            // The reward is 2 silver ingots, or 1 for the silver quest. It is dropped at the
            // player when it does not fit in the inventory.
            ItemStack reward = new ItemStack(Expedition.get("silver_ingot"), id == 3 ? 1 : 2); if (!p.m_36356_(reward)) p.m_36176_(reward, false); p.m_6756_(30);
        } else if (op == 3 && general(p, npc) && completed(p) >= 3 && !member(p)) {
            // The first join grants rank 1 in roll once, and stamina starts full at 100.
            d.m_128379_("orderMember", true); d.m_128405_("side", 2); if (!d.m_128471_("orderInitialized")) { d.m_128405_("orderSkill0", 1); d.m_128379_("orderInitialized", true); } d.m_128405_("orderStamina", 100); p.m_5661_(Component.m_237115_("order.joined"), false);
        } else if (op == 4 && member(p) && rank(p, id) < 3 && d.m_128451_("orderPoints") > 0) {
            // Each upgrade spends one point. Ranks stop at 3.
            d.m_128405_("orderSkill" + id, rank(p, id) + 1); d.m_128405_("orderPoints", d.m_128451_("orderPoints") - 1);
        }
        // Ops 1 to 4 resend both snapshots even when their conditions failed, so the client screen
        // stays in sync.
        send(p, npc, false); VampirePowers.send(p);
    }

    public static void progress(ServerPlayer p, int id, int amount) {
        String q = QUESTS[id]; CompoundTag d = Vampirism.data(p);
        if (!d.m_128471_("questAccepted_" + q) || d.m_128471_("questPaid_" + q)) return;
        // Progress is capped at the goal and ignored unless the quest is accepted and unpaid. For
        // wolves (goal 2), a third kill still leaves 2.
        d.m_128405_("questProgress_" + q, Math.min(GOALS[id], d.m_128451_("questProgress_" + q) + amount)); send(p, -1, false);
    }

    /**
     * Example: parry costs 25 at base. At rank 3 it costs 25 - 6 = 19, or 14 in full scout armor.
     * The cost never falls below 5.
     */
    public static int cost(Player p, int id, int r) { return Math.max(5, COSTS[id] - (r - 1) * 3 - (HunterArmor.full(p, "scout") ? 5 : 0)); }
    public static boolean canPower(Player p, int id) { return member(p) && !Vampirism.infected(p) && rank(p, id) > 0 && p.m_6084_() && !p.m_5833_() && !p.m_5803_() && !p.m_20159_(); }

    public static void power(ServerPlayer p, int id, boolean cast) {
        // The selection is stored even when cast is false, which only refreshes the power display.
        if (id < 0 || id > 4 || !member(p)) return; CompoundTag d = Vampirism.data(p); d.m_128405_("orderSelected", id);
        if (!cast) { VampirePowers.send(p); return; }
        long now = p.m_9236_().m_46467_(); int r = rank(p, id), cost = cost(p, id, r);
        // Cooldown and stamina are checked here but spent only at the end. Roll off the ground, or
        // mark with no target, returns early and costs nothing.
        if (!canPower(p, id) || d.m_128454_("orderReady" + id) > now || d.m_128451_("orderStamina") < cost) return;
        if (id == 0) {
            // dash along the horizontal look direction (backwards when sneaking) up to the last collision-free step
            if (!p.m_20096_()) return; Vec3 dir = new Vec3(p.m_20154_().f_82479_, 0.0, p.m_20154_().f_82481_).m_82541_(); if (p.m_6144_()) dir = dir.m_82490_(-1.0); Vec3 safe = p.m_20182_();
            // At rank 2 this tries 14 steps of 0.2 blocks, at most 2.8 blocks. It stops at the
            // first step whose shifted bounding box collides.
            for (int i = 1; i <= 10 + r * 2; i++) { Vec3 pos = p.m_20182_().m_82549_(dir.m_82490_(i * 0.2)); if (!p.m_9236_().m_45756_(p, p.m_20191_().m_82383_(pos.m_82546_(p.m_20182_())))) break; safe = pos; }
            p.f_8906_.m_9774_(safe.f_82479_, safe.f_82480_, safe.f_82481_, p.m_146908_(), p.m_146909_());
        }
        // The parry window lasts 10 + 2r ticks and is used up by the first hit that damage
        // handles.
        if (id == 1) d.m_128356_("parryUntil", now + 10L + r * 2);
        // Mark picks the nearest visible hostile inside a box grown by 12 + 4r. The effect lasts
        // 100 + 40r ticks, so 220 ticks at rank 3.
        if (id == 2) { List<LivingEntity> list = p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(12 + r * 4), e -> hostile(e) && p.m_142582_(e)); if (list.isEmpty()) return; list.stream().min(Comparator.comparingDouble(p::m_20280_)).get().m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100 + r * 40, 0)); }
        if (id == 3) d.m_128356_("consecrateUntil", now + 120L + r * 40);
        // The circle center is stored as a packed block position. damage unpacks it and checks a
        // squared distance of 25 or less, which is within 5 blocks.
        if (id == 4) { d.m_128356_("circleUntil", now + 100L + r * 40); d.m_128356_("circlePos", p.m_20183_().m_121878_()); }
        d.m_128405_("orderStamina", d.m_128451_("orderStamina") - cost); d.m_128356_("orderReady" + id, now + COOLDOWNS[id]); VampirePowers.send(p);
    }

    /**
     * Hunter NightMobs are excluded, so order NPCs are never marked or treated as hostile.
     */
    public static boolean hostile(LivingEntity e) { return e instanceof VampireEntity || e instanceof Werewolf || e instanceof OverworldBoss || (e instanceof NightMob n && !n.hunter()); }

    /**
     * Kills count only when the killing source is a server player. A NightMob with id dracula also
     * counts toward the vampire quest.
     */
    @SubscribeEvent public static void death(LivingDeathEvent e) { if (e.getSource().m_7639_() instanceof ServerPlayer p) { if (e.getEntity() instanceof VampireEntity || (e.getEntity() instanceof NightMob n && n.id().equals("dracula"))) progress(p, 0, 1); if (e.getEntity() instanceof Werewolf) progress(p, 1, 1); } }
    @SubscribeEvent public static void damage(LivingHurtEvent e) {
        // Parry cuts damage to a quarter, knocks the attacker back and ends after one hit. The
        // circle then cuts hostile damage by 30%. Both can apply to one hit: 10 becomes 2.5, then
        // 1.75.
        if (e.getEntity().m_9236_().f_46443_) return; if (e.getEntity() instanceof ServerPlayer p && member(p) && e.getSource().m_7640_() instanceof LivingEntity attacker) { CompoundTag d = Vampirism.data(p); long now = p.m_9236_().m_46467_(); if (d.m_128454_("parryUntil") > now) { e.setAmount(e.getAmount() * 0.25F); d.m_128473_("parryUntil"); attacker.m_147240_(0.8, p.m_20185_() - attacker.m_20185_(), p.m_20189_() - attacker.m_20189_()); } if (d.m_128454_("circleUntil") > now && BlockPos.m_122022_(d.m_128454_("circlePos")).m_123331_(p.m_20183_()) <= 25.0 && hostile(attacker)) e.setAmount(e.getAmount() * 0.7F); }
        // Consecrate adds a flat 2 plus the consecrate rank to a member's hits on hostiles. A rank
        // 3 member deals 5 extra damage.
        if (e.getSource().m_7640_() instanceof ServerPlayer p && member(p) && hostile(e.getEntity()) && Vampirism.data(p).m_128454_("consecrateUntil") > p.m_9236_().m_46467_()) e.setAmount(e.getAmount() + 2.0F + rank(p, 3));
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) {
        // This work runs on the server only, once every 20 ticks, at the end of the player tick.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.f_19797_ % 20 != 0) return; CompoundTag d = Vampirism.data(p);
        if (p.m_284548_().m_46472_() == Level.f_46428_ && d.m_128471_("questAccepted_portal")) {
            ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("vampirearsenal", "broken_night_portal"));
            Structure structure = p.m_284548_().m_9598_().m_175515_(Registries.f_256944_).m_6246_(key);
            // The portal quest advances while an accepting player stands inside that structure in
            // the overworld. Its goal is 1.
            if (structure != null && p.m_284548_().m_215010_().m_220524_(p.m_20183_(), structure).m_73603_()) progress(p, 4, 1);
        }
        // Members regain 8 stamina per check, up to 100, and receive a fresh snapshot every 40
        // ticks.
        if (!member(p)) return; d.m_128405_("orderStamina", Math.min(100, d.m_128451_("orderStamina") + 8)); if (p.f_19797_ % 40 == 0) send(p, -1, false);
    }
}
