/*
 * Runs night-time village raids in the overworld and keeps their state in level saved data so they
 * survive a reload. A defender who kills a VampireScout gets a blood mark, and while the mark
 * lasts tryStart can open a raid on the nearest villager, either right away from the death handler
 * or from the periodic update. Every 20 game ticks update advances each raid: it refreshes the
 * boss bar for nearby defenders, ends raids that time out or lose their village or players, and
 * spawns the next wave once the current one is dead. Raid mobs carry the raid id in their
 * persistent data, and the death, damage and join handlers use it to track kills, credit helpers
 * and drop orphaned mobs. Winners who helped receive rewards once per raid id.
 */
package com.melnetia.vampiredagger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Holds both persistent maps and subscribes its static handlers to the event bus, so every handler
 * reaches the per-level instance through get.
 */
@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class BloodRaids extends SavedData {
    /**
     * Number of waves a raid must clear to win; roster supplies one mob list per wave index 0 to
     * 2.
     */
    static final int WAVES = 3;
    /**
     * Cooldown zones keyed by a raid center's packed long position, mapped to the game time the
     * rest ends; an expired entry is pruned in update.
     */
    private final Map<Long, Long> rests = new HashMap<>();
    /**
     * Running raids by id; tryStart caps this at two entries.
     */
    final Map<UUID, Assault> active = new HashMap<>();

    /**
     * Mutable state of one raid, changed only from the server thread through update, spawn, finish
     * and the event handlers.
     */
    static final class Assault {
        UUID id = UUID.randomUUID();
        final BlockPos center;
        /**
         * Count of waves already spawned, from 0 up to WAVES; it rises only after a full spawn
         * succeeds.
         */
        int wave;
        /**
         * Ticks since the raid began, counted in steps of 20 per update pass; the raid ends at
         * 12000, which is 600 passes.
         */
        int age;
        /**
         * Ticks in a row with no defender near; it resets to 0 whenever one is present, and the
         * raid ends at 300, which is 15 empty passes.
         */
        int empty;
        /**
         * Mob count of the current wave when it spawned, used as the bar's denominator; spawn sets
         * it to 0 when it fails.
         */
        int total;
        /**
         * Countdown before the next wave, lowered by 20 only while defenders are near and no mobs
         * remain: 100 takes five passes.
         */
        int wait = 100;
        final Set<UUID> mobs = new HashSet<>();
        final Set<UUID> players = new HashSet<>();
        /**
         * The bar is rebuilt after a reload with no viewers; update re-adds nearby defenders on
         * its next pass.
         */
        final ServerBossEvent bar = new ServerBossEvent(Component.m_237115_("raid.order.title"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        /**
         * The center is stored as an immutable copy, so later changes to the given position cannot
         * move the raid.
         */
        Assault(BlockPos origin) { center = origin.m_7949_(); }
    }

    public BloodRaids() {}

    /**
     * Loads both maps from the tag, reading list entries of compound type 10 as written by the
     * save method below.
     */
    public BloodRaids(CompoundTag nbt) {
        for (Tag element : nbt.m_128437_("Rest", 10)) {
            CompoundTag entry = (CompoundTag) element;
            rests.put(entry.m_128454_("Pos"), entry.m_128454_("Until"));
        }
        for (Tag element : nbt.m_128437_("Active", 10)) {
            CompoundTag entry = (CompoundTag) element;
            // An entry with no Id cannot be keyed in active, so it is dropped rather than loaded
            // under a fresh random id.
            if (!entry.m_128403_("Id")) {
                continue;
            }
            Assault raid = new Assault(BlockPos.m_122022_(entry.m_128454_("Pos")));
            raid.id = entry.m_128342_("Id");
            // Every counter is clamped to the range update works in, so a damaged save cannot
            // start a raid past its time limit or give a wave index roster does not expect.
            raid.wave = Math.max(0, Math.min(WAVES, entry.m_128451_("Wave")));
            raid.age = Math.max(0, Math.min(12000, entry.m_128451_("Age")));
            raid.empty = Math.max(0, Math.min(300, entry.m_128451_("Empty")));
            raid.wait = entry.m_128441_("Wait") ? Math.max(0, Math.min(100, entry.m_128451_("Wait"))) : 100;
            readIds(entry, "Mobs", raid.mobs);
            readIds(entry, "Players", raid.players);
            // Total is kept at least the number of tracked mobs so the bar fraction never goes
            // above 1 after loading, for example Total 0 with 4 mobs becomes 4.
            raid.total = Math.max(raid.mobs.size(), entry.m_128451_("Total"));
            active.put(raid.id, raid);
        }
    }

    /**
     * Adds every UUID stored under Id in the compound list at key, skipping entries that lack one.
     */
    private static void readIds(CompoundTag nbt, String key, Set<UUID> ids) {
        for (Tag element : nbt.m_128437_(key, 10)) {
            CompoundTag entry = (CompoundTag) element;
            if (entry.m_128403_("Id")) {
                ids.add(entry.m_128342_("Id"));
            }
        }
    }

    /**
     * Loads this data from the level's storage under a fixed key, or creates an empty instance;
     * the two constructor references cover each case.
     */
    public static BloodRaids get(ServerLevel level) {
        return level.m_8895_().m_164861_(BloodRaids::new, BloodRaids::new, "vampirearsenal_blood_raids");
    }

    /**
     * Writes rests and each active raid into the tag, with positions as packed longs that the
     * loading constructor unpacks with m_122022_.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag rest = new ListTag();
        rests.forEach((pos, time) -> {
            CompoundTag restEntry = new CompoundTag();
            restEntry.m_128356_("Pos", pos);
            restEntry.m_128356_("Until", time);
            rest.add(restEntry);
        });
        nbt.m_128365_("Rest", rest);
        ListTag raids = new ListTag();
        for (Assault raid : active.values()) {
            CompoundTag raidTag = new CompoundTag();
            raidTag.m_128362_("Id", raid.id);
            raidTag.m_128356_("Pos", raid.center.m_121878_());
            raidTag.m_128405_("Wave", raid.wave);
            raidTag.m_128405_("Age", raid.age);
            raidTag.m_128405_("Empty", raid.empty);
            raidTag.m_128405_("Wait", raid.wait);
            raidTag.m_128405_("Total", raid.total);
            raidTag.m_128365_("Mobs", ids(raid.mobs));
            raidTag.m_128365_("Players", ids(raid.players));
            raids.add(raidTag);
        }
        nbt.m_128365_("Active", raids);
        return nbt;
    }

    /**
     * Wraps each UUID in its own compound under Id, the same shape readIds expects.
     */
    private static ListTag ids(Set<UUID> set) {
        ListTag out = new ListTag();
        for (UUID id : set) {
            CompoundTag idTag = new CompoundTag();
            idTag.m_128362_("Id", id);
            out.add(idTag);
        }
        return out;
    }

    /**
     * Returns the squared distance on the X and Z axes only, so the 16384 checks below mean a
     * 128-block horizontal radius at any height.
     */
    static double horizontalDistance(BlockPos first, BlockPos second) {
        // Widening to long before subtracting keeps extreme coordinates from overflowing int
        // before the result becomes a double.
        double x = (long) first.m_123341_() - second.m_123341_();
        double z = (long) first.m_123343_() - second.m_123343_();
        return x * x + z * z;
    }

    /**
     * A center is blocked while a rest covers it or any running raid's center lies within 128
     * blocks horizontally, which keeps raids from overlapping.
     */
    boolean protectedCenter(BlockPos pos, long now) {
        return resting(pos, now) || active.values().stream().anyMatch(raid -> horizontalDistance(raid.center, pos) < 16384.0);
    }

    /**
     * An expired rest that update has not yet pruned is ignored by the time check, so ending a
     * rest never depends on pruning.
     */
    public boolean resting(BlockPos pos, long now) {
        return rests.entrySet().stream().anyMatch(entry -> entry.getValue() > now && horizontalDistance(BlockPos.m_122022_(entry.getKey()), pos) < 16384.0);
    }

    /**
     * Defenders are living players who are not in the two excluded player modes and whose faction
     * side is not VAMPIRE; vampires never start, join or win raids.
     */
    static boolean defender(ServerPlayer player) {
        return player.m_6084_() && !player.m_5833_() && !player.m_7500_() && FactionRelations.side(player) != FactionRelations.Side.VAMPIRE;
    }

    /**
     * floorMod keeps the time in 0 to 23999 even for large or negative day times, so night is the
     * span 13000 to 22999 when the dimension flag allows it.
     */
    static boolean night(Level level) {
        long t = Math.floorMod(level.m_46468_(), 24000L);
        return level.m_6042_().f_223549_() && t >= 13000L && t < 23000L;
    }

    /**
     * Raids need the config switch on, the game rule check to pass and any difficulty except
     * peaceful; update ends running raids once this turns false.
     */
    static boolean enabled(ServerLevel level) {
        return ExpeditionConfig.VAMPIRE_RAIDS.get()
            && !level.m_46469_().m_46207_(GameRules.f_46154_)
            && level.m_46791_() != Difficulty.PEACEFUL;
    }

    /**
     * Looks for any living villager in a box 64 blocks wide on each side and 24 tall around pos; a
     * raid ends when none remain.
     */
    static boolean residents(ServerLevel level, BlockPos pos) {
        return !level.m_6443_(Villager.class, new AABB(pos).m_82377_(64.0, 24.0, 64.0), LivingEntity::m_6084_).isEmpty();
    }

    /**
     * Every guard below must pass, and success consumes the player's blood mark, so one mark
     * starts at most one raid.
     */
    boolean tryStart(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_();
        long now = level.m_46467_();
        if (level.m_46472_() != Level.f_46428_
            || !enabled(level)
            || !night(level)
            || !defender(player)
            || Vampirism.data(player).m_128454_("bloodMarkUntil") <= now
            || active.size() >= 2
            || !level.m_8802_(pos)) {
            return false;
        }
        // The raid centers on the villager nearest to the player, not on the player, so a raid
        // stays tied to a real village.
        List<Villager> villagers = level.m_6443_(Villager.class, new AABB(pos).m_82377_(64.0, 24.0, 64.0), LivingEntity::m_6084_);
        BlockPos center = villagers.stream()
            .min(Comparator.comparingDouble(villager -> villager.m_20280_(player)))
            .map(Entity::m_20183_)
            .orElse(null);
        // No villager nearby means no raid; a protected center also refuses the start, though the
        // mark is kept for a later try.
        if (center == null || protectedCenter(center, now)) {
            return false;
        }
        GothicAtmosphere.muster(level, center);
        Assault raid = new Assault(center);
        raid.players.add(player.m_20148_());
        active.put(raid.id, raid);
        // The rest lasts 48000 ticks, two full day cycles, and is recorded at the start, so this
        // village cannot be raided again until it ends whatever the outcome.
        rests.put(center.m_121878_(), now + 48000L);
        Vampirism.data(player).m_128473_("bloodMarkUntil");
        Notices.raid(player, "started");
        // Other defenders are told when their distance value to the center is at most 9216, the
        // same range finish uses for results.
        for (ServerPlayer other : level.m_6907_()) {
            if (other != player && defender(other) && other.m_20183_().m_123331_(center) <= 9216.0) {
                Notices.raid(other, "started");
            }
        }
        m_77762_();
        return true;
    }

    /**
     * Running at lowest priority after cancellation checks means only deaths that really happen
     * count.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void kill(LivingDeathEvent event) {
        if (event.isCanceled()) {
            return;
        }
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Any player death clears that player's mark, so a mark cannot carry over a death.
        if (event.getEntity() instanceof ServerPlayer dead) {
            Vampirism.data(dead).m_128473_("bloodMarkUntil");
        }
        BloodRaids data = get(level);
        CompoundTag tag = event.getEntity().getPersistentData();
        // A tagged raid mob returns here whether or not its raid still exists, so raid mobs never
        // count as scout kills.
        if (tag.m_128403_("BloodRaid")) {
            Assault raid = data.active.get(tag.m_128342_("BloodRaid"));
            // remove returns false for a second death event of the same mob, so a kill is credited
            // once at most.
            if (raid != null && raid.mobs.remove(event.getEntity().m_20148_())) {
                if (event.getSource().m_7639_() instanceof ServerPlayer player) {
                    data.contribute(level, raid, player);
                }
                data.m_77762_();
            }
            return;
        }
        // A scout kill by a defender in the overworld grants a mark for 24000 ticks, one day
        // cycle, and then tries to start a raid at once.
        if (event.getEntity() instanceof VampireScout
            && level.m_46472_() == Level.f_46428_
            && enabled(level)
            && event.getSource().m_7639_() instanceof ServerPlayer player
            && defender(player)) {
            Vampirism.data(player).m_128356_("bloodMarkUntil", level.m_46467_() + 24000L);
            Notices.raid(player, "mark");
            data.tryStart(level, player);
        }
    }

    /**
     * Adds a player to the raid's helpers only when they are in the raid's level, still a defender
     * and within the 9216 range of the center; adding is idempotent.
     */
    private void contribute(ServerLevel level, Assault raid, ServerPlayer player) {
        if (player.m_9236_() != level || !defender(player) || player.m_20183_().m_123331_(raid.center) > 9216.0) {
            return;
        }
        if (raid.players.add(player.m_20148_())) {
            m_77762_();
        }
    }

    /**
     * Damage from a player to a tracked raid mob counts as helping, so assisting without landing
     * the kill still earns rewards at finish.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hit(LivingDamageEvent event) {
        if (event.isCanceled()
            || !Float.isFinite(event.getAmount())
            || event.getAmount() <= 0.0F
            || !(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag tag = event.getEntity().getPersistentData();
        if (!tag.m_128403_("BloodRaid")) {
            return;
        }
        BloodRaids data = get(level);
        Assault raid = data.active.get(tag.m_128342_("BloodRaid"));
        if (raid != null && raid.mobs.contains(event.getEntity().m_20148_())) {
            data.contribute(level, raid, player);
        }
    }

    /**
     * Goals are built in code and not saved with the mob, so a raid mob that rejoins the level
     * after a reload must get them again here.
     */
    @SubscribeEvent
    public static void joined(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getEntity().getPersistentData().m_128403_("BloodRaid")) {
            return;
        }
        Assault raid = get(level).active.get(event.getEntity().getPersistentData().m_128342_("BloodRaid"));
        // Cancelling the join drops mobs from raids that ended or were never recorded, such as a
        // wave that was cleared while its chunk was unloaded.
        if (raid == null || !raid.mobs.contains(event.getEntity().m_20148_())) {
            event.setCanceled(true);
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            attachGoals(mob, raid.center);
        }
    }

    /**
     * Adds each raid goal only if no goal of that class is present, because both spawn and the
     * join handler call this for the same mob; lower priority numbers are preferred by the goal
     * selectors.
     */
    static void attachGoals(Mob mob, BlockPos center) {
        if (mob.f_21346_.m_148105_().stream().noneMatch(goal -> goal.m_26015_() instanceof DefenderTarget)) {
            mob.f_21346_.m_25352_(0, new DefenderTarget(mob, center));
        }
        if (mob.f_21345_.m_148105_().stream().noneMatch(goal -> goal.m_26015_() instanceof PursueDefender)) {
            mob.f_21345_.m_25352_(0, new PursueDefender(mob, center));
        }
        if (mob.f_21345_.m_148105_().stream().noneMatch(goal -> goal.m_26015_() instanceof MarchGoal)) {
            mob.f_21345_.m_25352_(2, new MarchGoal(mob, center));
        }
        if (mob.f_21346_.m_148105_().stream().noneMatch(goal -> goal.m_26015_() instanceof VillageTarget)) {
            mob.f_21346_.m_25352_(4, new VillageTarget(mob));
        }
    }

    /**
     * A player is a valid target only while in the mob's level, still a defender, within the 9216
     * range of the raid center, within 16384 of the mob by m_20280_, at a position the level check
     * accepts, and accepted by the mob's own check.
     */
    static boolean validDefender(Mob mob, BlockPos center, ServerPlayer player) {
        return player.m_9236_() == mob.m_9236_()
            && defender(player)
            && player.m_20183_().m_123331_(center) <= 9216.0
            && mob.m_20280_(player) <= 16384.0
            && mob.m_9236_().m_46805_(player.m_20183_())
            && mob.m_6779_(player);
    }

    /**
     * Picks the valid player closest to the mob, or null when none qualifies.
     */
    static ServerPlayer findDefender(Mob mob, BlockPos center, List<? extends ServerPlayer> players) {
        return players.stream().filter(player -> validDefender(mob, center, player)).min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
    }

    /**
     * Target goal that points the mob at the nearest valid defender; it outranks VillageTarget, so
     * defenders are attacked before villagers.
     */
    static final class DefenderTarget extends Goal {
        final Mob mob;
        final BlockPos center;
        ServerPlayer chosen;

        DefenderTarget(Mob mob, BlockPos center) {
            this.mob = mob;
            this.center = center;
            m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        /**
         * Stores the pick in chosen so the start and continue checks use the same player that was
         * found.
         */
        boolean find(List<? extends ServerPlayer> players) {
            chosen = findDefender(mob, center, players);
            return chosen != null;
        }

        @Override
        public boolean m_8036_() {
            return mob.m_9236_() instanceof ServerLevel level && find(level.m_6907_());
        }

        /**
         * Stops once another goal or event changes the mob's target, or when the chosen player
         * leaves the valid range.
         */
        @Override
        public boolean m_8045_() {
            return chosen != null && mob.m_5448_() == chosen && validDefender(mob, center, chosen);
        }

        @Override
        public void m_8056_() {
            mob.m_6710_(chosen);
        }

        /**
         * The target is cleared only if it is still this goal's pick, so a target set elsewhere is
         * not wiped.
         */
        @Override
        public void m_8041_() {
            if (mob.m_5448_() == chosen) {
                mob.m_6710_(null);
            }
            chosen = null;
        }
    }

    /**
     * Move and look goal that chases and hits the targeted defender, with its own path and attack
     * timers.
     */
    static final class PursueDefender extends Goal {
        final Mob mob;
        final BlockPos center;
        int nextPath;
        int attackCooldown;

        PursueDefender(Mob mob, BlockPos center) {
            this.mob = mob;
            this.center = center;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * It runs only for a valid defender target, so it leaves other targets such as villagers
         * to the mob's normal goals.
         */
        @Override
        public boolean m_8036_() {
            return mob.m_5448_() instanceof ServerPlayer player && validDefender(mob, center, player);
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            nextPath = 0;
            attackCooldown = 0;
        }

        @Override
        public void m_8041_() {
            mob.m_21573_().m_26573_();
        }

        /**
         * Each tick it looks at the target, counts the cooldown down, strikes when in reach, and
         * otherwise re-paths on a timer.
         */
        @Override
        public void m_8037_() {
            LivingEntity target = mob.m_5448_();
            if (!(target instanceof ServerPlayer player) || !validDefender(mob, center, player)) {
                return;
            }
            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (attackCooldown > 0) {
                attackCooldown--;
            }
            // Reach is the square of twice the mob's width plus the target's width: a mob and
            // player of width 0.6 give 1.2 squared plus 0.6, which is 2.04.
            double reach = mob.m_20205_() * 2.0F;
            reach = reach * reach + target.m_20205_();
            if (mob.m_20280_(target) <= reach && mob.m_142582_(target)) {
                mob.m_21573_().m_26573_();
                if (attackCooldown == 0) {
                    attackCooldown = 20;
                    mob.m_6674_(InteractionHand.MAIN_HAND);
                    mob.m_7327_(target);
                }
                return;
            }
            // Re-pathing every 20 to 29 ticks, offset by the entity id, spreads the path work of a
            // wave: id 37 waits 27 ticks; floorMod keeps the offset non-negative.
            if (nextPath-- <= 0) {
                nextPath = 20 + Math.floorMod(mob.m_19879_(), 10);
                Vec3 step = approach(mob, target);
                if (mob.m_9236_().m_46805_(BlockPos.m_274446_(step))) {
                    mob.m_21573_().m_26519_(step.f_82479_, step.f_82480_, step.f_82481_, 1.1);
                }
            }
        }
    }

    /**
     * Returns a waypoint at most 12 blocks away horizontally, so path requests stay short when the
     * defender is far.
     */
    static Vec3 approach(Mob mob, LivingEntity target) {
        Vec3 delta = target.m_20182_().m_82546_(mob.m_20182_());
        double flat = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        // Inside 12 blocks it paths straight to the target; beyond that it steps 12 blocks along
        // the flat direction with the height change clamped to 4, so a delta of (30, 10, 40) gives
        // a step of (7.2, 4, 9.6).
        if (flat <= 12.0) {
            return target.m_20182_();
        }
        return mob.m_20182_().m_82520_(
            delta.f_82479_ / flat * 12.0,
            Math.max(-4.0, Math.min(4.0, delta.f_82480_)),
            delta.f_82481_ / flat * 12.0
        );
    }

    /**
     * Fallback target goal that sends raid mobs after villagers when no defender qualifies.
     */
    private static final class VillageTarget extends NearestAttackableTargetGoal<Villager> {
        VillageTarget(Mob mob) {
            super(mob, Villager.class, true);
        }
    }

    /**
     * Walks an idle raid mob back toward the center, so mobs spawned 28 to 36 blocks out close in
     * on the village.
     */
    private static final class MarchGoal extends Goal {
        final Mob mob;
        final BlockPos center;
        int ticks;

        MarchGoal(Mob mob, BlockPos center) {
            this.mob = mob;
            this.center = center;
            m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        /**
         * It only runs with no target and while the distance value to the center is above 36, so
         * it yields as soon as a fight starts.
         */
        public boolean m_8036_() {
            return mob.m_5448_() == null && mob.m_20183_().m_123331_(center) > 36.0;
        }

        public boolean m_8045_() {
            return m_8036_();
        }

        public void m_8037_() {
            // A new path goes out on the first tick and every 20 ticks after; ticks is never
            // reset, so the count carries over between runs.
            if (ticks++ % 20 == 0) {
                mob.m_21573_().m_26519_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5, 1.0);
            }
        }

        public void m_8041_() {
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Runs once every 20 game ticks at the end of an overworld tick, which is why update counts
     * age, empty and wait in steps of 20.
     */
    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END
            || !(event.level instanceof ServerLevel level)
            || level.m_46472_() != Level.f_46428_
            || level.m_46467_() % 20L != 0L) {
            return;
        }
        get(level).update(level);
    }

    void update(ServerLevel level) {
        update(level, level.m_6907_());
    }

    /**
     * Viewers decide bar membership and presence; the start attempts below always scan the level's
     * players.
     */
    void update(ServerLevel level, List<ServerPlayer> viewers) {
        long now = level.m_46467_();
        // Pruning expired rests frees their villages for new raids.
        if (rests.entrySet().removeIf(entry -> entry.getValue() <= now)) {
            m_77762_();
        }
        // tryStart needs an active mark, so only marked players can start raids here; the loop
        // stops after the first success so one pass opens at most one raid.
        if (enabled(level) && night(level)) {
            for (ServerPlayer player : level.m_6907_()) {
                if (tryStart(level, player)) {
                    break;
                }
            }
        }
        // Iterates a copy because finish removes raids from active during the loop.
        for (Assault raid : List.copyOf(active.values())) {
            raid.age += 20;
            // The bar range of 6400 is tighter than the 9216 notice and reward range, and only
            // defenders count as present.
            List<ServerPlayer> near = viewers.stream().filter(viewer -> defender(viewer) && viewer.m_20183_().m_123331_(raid.center) < 6400.0).toList();
            for (ServerPlayer player : List.copyOf(raid.bar.m_8324_())) {
                if (!near.contains(player)) {
                    raid.bar.m_6539_(player);
                }
            }
            for (ServerPlayer player : near) {
                raid.bar.m_6543_(player);
            }
            // Presence resets the empty counter, so only 15 empty passes in a row end a raid.
            raid.empty = near.isEmpty() ? raid.empty + 20 : 0;
            // Daybreak, the time limit, no defenders or no living villagers each end the raid as a
            // loss.
            if (!enabled(level)
                || !night(level)
                || raid.age >= 12000
                || raid.empty >= 300
                || !residents(level, raid.center)) {
                finish(level, raid, false);
                continue;
            }
            if (near.isEmpty()) {
                continue;
            }
            // The wave shows as at least 1 because wave is still 0 until the first spawn succeeds.
            raid.bar.m_6456_(Component.m_237110_("raid.order.wave", Math.max(1, raid.wave), WAVES));
            // Progress is the share of the wave still alive: 3 of 6 mobs left shows 0.5, and a
            // total of 0 shows a full bar instead of dividing by zero.
            raid.bar.m_142711_(raid.total == 0 ? 1.0F : Math.min(1.0F, (float) raid.mobs.size() / raid.total));
            if (!raid.mobs.isEmpty()) {
                continue;
            }
            // Victory needs all mobs dead after the last wave was spawned, so clearing wave 3
            // wins.
            if (raid.wave >= WAVES) {
                finish(level, raid, true);
                continue;
            }
            // The countdown only runs while defenders are near and the field is clear, and a
            // failed spawn resets it to 100 so the same wave is retried five passes later.
            raid.wait -= 20;
            if (raid.wait <= 0) {
                if (spawn(level, raid)) {
                    raid.wave++;
                    raid.wait = 100;
                    level.m_5594_(null, raid.center, SoundEvents.f_12355_.m_203334_(), SoundSource.HOSTILE, 1.0F, 0.75F);
                } else {
                    raid.wait = 100;
                }
            }
        }
        if (!active.isEmpty()) {
            m_77762_();
        }
    }

    /**
     * Mob types per wave index: 4 for index 0, 6 for index 1, and 9 for any higher index.
     */
    static List<EntityType<? extends Mob>> roster(int wave) {
        EntityType<VampireEntity> vampire = VampireDaggerMod.VAMPIRE.get();
        EntityType<NightMob> gargoyle = Expedition.MOBS.get("gargoyle").get();
        EntityType<NightMob> cave = Expedition.MOBS.get("cave_bloodsucker").get();
        EntityType<NightMob> guard = Expedition.MOBS.get("rusted_guard").get();
        EntityType<NightMob> grave = Expedition.MOBS.get("gravedigger").get();
        return switch (wave) {
            case 0 -> List.of(vampire, vampire, vampire, gargoyle);
            case 1 -> List.of(vampire, vampire, grave, guard, cave, Expansion.LEECH.get());
            default -> List.of(Expansion.NOBLE.get(), vampire, vampire, gargoyle, gargoyle, cave, guard, grave, Expansion.LEECH.get());
        };
    }

    /**
     * Spawns a whole wave or none: if any mob cannot be placed or added, every mob built so far is
     * discarded and false is returned.
     */
    boolean spawn(ServerLevel level, Assault raid) {
        if (!raid.mobs.isEmpty()) {
            return false;
        }
        List<EntityType<? extends Mob>> types = roster(raid.wave);
        ArrayList<BlockPos> positions = new ArrayList<>();
        // Two rings of 24 candidate columns around the center, radius 28 and 36.
        for (int i = 0; i < 48; i++) {
            // Each step turns pi over 12, so 24 steps make a full circle; integer division by 24
            // puts steps 24 to 47 on the outer ring, and step 30 has angle 2.5 pi with radius 36,
            // an offset of about (0, 36).
            double angle = i * Math.PI / 12.0;
            int radius = 28 + i / 24 * 8;
            BlockPos column = raid.center.m_7918_((int) (Math.cos(angle) * radius), 0, (int) (Math.sin(angle) * radius));
            if (!level.m_46805_(column)) {
                continue;
            }
            // A candidate needs a surface inside the build limits and world border, a sturdy top
            // face below with no fluid, a block beneath other than the excluded one, and three
            // clear blocks from the surface up.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            if (surface.m_123342_() > level.m_141937_()
                && surface.m_123342_() + 3 < level.m_151558_()
                && level.m_6857_().m_61937_(surface)
                && level.m_8055_(surface.m_7495_()).m_60783_(level, surface.m_7495_(), Direction.UP)
                && level.m_6425_(surface.m_7495_()).m_76178_()
                && !level.m_8055_(surface.m_7495_()).m_60713_(Blocks.f_50450_)
                && level.m_8055_(surface).m_60795_()
                && level.m_8055_(surface.m_7494_()).m_60795_()
                && level.m_8055_(surface.m_6630_(2)).m_60795_()) {
                positions.add(surface);
            }
        }
        ArrayList<Mob> pending = new ArrayList<>();
        // Each mob tries the candidate spots in order; a used spot is removed so no two mobs share
        // one.
        for (EntityType<? extends Mob> type : types) {
            Mob mob = type.m_20615_(level);
            boolean found = false;
            if (mob != null) {
                for (BlockPos pos : positions) {
                    mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
                    // A spot is taken when the level's check on the mob passes and no earlier
                    // pending mob's box matches it; removing from the list is safe only because
                    // the loop breaks right after.
                    if (level.m_45786_(mob) && pending.stream().noneMatch(other -> other.m_20191_().m_82381_(mob.m_20191_()))) {
                        positions.remove(pos);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                if (mob != null) {
                    mob.m_146870_();
                }
                pending.forEach(Entity::m_146870_);
                raid.total = 0;
                return false;
            }
            // The raid id in persistent data links the mob to this raid in the death, damage and
            // join handlers.
            mob.m_21530_();
            mob.getPersistentData().m_128362_("BloodRaid", raid.id);
            pending.add(mob);
        }
        // The id goes into raid.mobs before the mob is added to the level so the join handler sees
        // it as tracked and does not cancel it.
        for (Mob mob : pending) {
            raid.mobs.add(mob.m_20148_());
            if (!level.m_7967_(mob)) {
                // If any add fails, the whole wave is rolled back, including mobs already placed
                // in the level.
                for (Mob other : pending) {
                    raid.mobs.remove(other.m_20148_());
                    other.m_146870_();
                }
                raid.total = 0;
                return false;
            }
            attachGoals(mob, raid.center);
        }
        // The result is true only when every roster entry was spawned, which is the condition
        // update uses to advance the wave.
        raid.total = raid.mobs.size();
        return raid.total == types.size();
    }

    /**
     * Returns false when the raid is no longer the active instance, so finishing twice does
     * nothing.
     */
    boolean finish(ServerLevel level, Assault raid, boolean victory) {
        if (active.remove(raid.id) != raid) {
            return false;
        }
        m_77762_();
        raid.bar.m_7706_();
        // Raid mobs still loaded are removed; unloaded ones are dropped by the join handler
        // because the raid is gone.
        for (UUID id : raid.mobs) {
            Entity mob = level.m_8791_(id);
            if (mob != null) {
                mob.m_146870_();
            }
        }
        // Players in the 9216 range who helped and are still defenders get the reward when the
        // raid is won; everyone else in range gets a saved or retreat notice.
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20183_().m_123331_(raid.center) <= 9216.0) {
                if (victory && raid.players.contains(player.m_20148_()) && defender(player)) {
                    reward(player, raid.id);
                } else {
                    Notices.raid(player, victory ? "saved" : "retreat");
                }
            }
        }
        return true;
    }

    /**
     * Grants the raid rewards at most once per player for each raid id and returns false when
     * already claimed.
     */
    static boolean reward(ServerPlayer player, UUID raid) {
        CompoundTag vampirism = Vampirism.data(player);
        // The quick check looks at the last reward id; the claims list also catches older raids.
        if (vampirism.m_128403_("lastBloodRaidReward") && vampirism.m_128342_("lastBloodRaidReward").equals(raid)) {
            return false;
        }
        // Claims are string tags (type 8) holding raid ids; at most 32 are kept, oldest dropped
        // first, so a raid older than that could be claimed again.
        ListTag claims = vampirism.m_128437_("bloodRaidRewards", 8);
        if (claims.stream().anyMatch(claim -> claim.m_7916_().equals(raid.toString()))) {
            return false;
        }
        claims.add(StringTag.m_129297_(raid.toString()));
        while (claims.size() > 32) {
            claims.remove(0);
        }
        vampirism.m_128365_("bloodRaidRewards", claims);
        vampirism.m_128362_("lastBloodRaidReward", raid);
        // Defense and reputation counters are capped so repeated wins cannot overflow the stored
        // ints.
        vampirism.m_128405_("villageDefenses", Math.min(1_000_000, vampirism.m_128451_("villageDefenses") + 1));
        vampirism.m_128405_("night_reputation", Math.min(10_000, vampirism.m_128451_("night_reputation") + 10));
        give(player, new ItemStack(Expedition.get("silver_ingot"), 6));
        give(player, new ItemStack(Items.f_42616_, 4));
        give(player, new ItemStack(Expedition.get("reputation_seal")));
        give(player, ArsenalEnchantments.rewardBook(player.m_217043_()));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19595_, 12000, 0));
        vampirism.m_128379_("orderRaidWon", true);
        if (SilverOrder.member(player)) {
            vampirism.m_128405_("orderPoints", vampirism.m_128451_("orderPoints") + 1);
            SilverOrder.send(player, -1, false);
        }
        Notices.raid(player, "victory");
        return true;
    }

    /**
     * Puts the stack in the inventory, or drops it at the player when it does not fit.
     */
    private static void give(ServerPlayer player, ItemStack stack) {
        if (!player.m_36356_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
