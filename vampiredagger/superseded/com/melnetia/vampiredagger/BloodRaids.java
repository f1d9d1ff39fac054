/*
 * Holds per-level saved data for raids. A player who kills a NobleEntity while not infected gets a
 * mark. On a later tick where m_46462_ holds, a raid opens at the marked player's position. The
 * raid spawns three waves of VampireEntity mobs, shows a boss bar to players nearby and rewards
 * those still close when it is won. rests maps a packed position to the level time until which no
 * new raid may start within 128 blocks. active maps each raid id to its Assault. Raid mobs carry
 * that id under BloodRaid, which ties their death and any later rejoin back to the raid. Changes
 * are flagged with m_77762_ so the data gets saved.
 */
package com.melnetia.vampiredagger;

import java.util.ArrayList;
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
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class BloodRaids extends SavedData {
    private final Map<Long, Long> rests = new HashMap<>();
    private final Map<UUID, Assault> active = new HashMap<>();

    public BloodRaids() {
    }

    /**
     * Loads both lists as compound entries (type 10). Fields that are not saved start fresh: empty
     * is 0, and the boss bar has no players until the next tick adds those nearby.
     */
    public BloodRaids(CompoundTag data) {
        for (Tag value : data.m_128437_("Rest", 10)) {
            CompoundTag tag = (CompoundTag) value;
            rests.put(tag.m_128454_("Pos"), tag.m_128454_("Until"));
        }
        for (Tag value : data.m_128437_("Active", 10)) {
            CompoundTag tag = (CompoundTag) value;
            Assault raid = new Assault(BlockPos.m_122022_(tag.m_128454_("Pos")));
            raid.id = tag.m_128342_("Id");
            raid.wave = tag.m_128451_("Wave");
            raid.age = tag.m_128451_("Age");
            for (Tag mob : tag.m_128437_("Mobs", 10)) {
                raid.mobs.add(((CompoundTag) mob).m_128342_("Id"));
            }
            for (Tag player : tag.m_128437_("Players", 10)) {
                raid.players.add(((CompoundTag) player).m_128342_("Id"));
            }
            active.put(raid.id, raid);
        }
    }

    public static BloodRaids get(ServerLevel level) {
        // Passes the loader and the empty constructor under one fixed name, so each level keeps a
        // single shared instance.
        return level.m_8895_().m_164861_(BloodRaids::new, BloodRaids::new, "vampirearsenal_blood_raids");
    }

    @Override
    public CompoundTag m_7176_(CompoundTag data) {
        ListTag rest = new ListTag();
        rests.forEach((pos, until) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("Pos", pos);
            tag.m_128356_("Until", until);
            rest.add(tag);
        });
        data.m_128365_("Rest", rest);
        ListTag raids = new ListTag();
        for (Assault raid : active.values()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", raid.id);
            tag.m_128356_("Pos", raid.center.m_121878_());
            tag.m_128405_("Wave", raid.wave);
            tag.m_128405_("Age", raid.age);
            tag.m_128365_("Mobs", ids(raid.mobs));
            tag.m_128365_("Players", ids(raid.players));
            raids.add(tag);
        }
        data.m_128365_("Active", raids);
        return data;
    }

    private static ListTag ids(Set<UUID> ids) {
        ListTag tags = new ListTag();
        for (UUID id : ids) {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", id);
            tags.add(tag);
        }
        return tags;
    }

    /**
     * True if any rest that has not expired lies within 128 blocks, judged by squared distance
     * below 128*128. For example, a rest at the origin with pos at (100, 0, 0) gives 10000, which
     * is below 16384, so the answer is true.
     */
    public boolean resting(BlockPos pos, long time) {
        return rests.entrySet().stream().anyMatch(rest -> rest.getValue() > time && BlockPos.m_122022_(rest.getKey()).m_123331_(pos) < 128 * 128);
    }

    @SubscribeEvent
    public static void kill(LivingDeathEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level))
            return;
        BloodRaids raids = get(level);
        // Two separate paths. A tagged raid mob is removed from its raid's set, which can make the
        // set empty and allow the next wave. Otherwise, a NobleEntity killed by an uninfected
        // player marks that player.
        if (event.getEntity().getPersistentData().m_128403_("BloodRaid")) {
            Assault raid = raids.active.get(event.getEntity().getPersistentData().m_128342_("BloodRaid"));
            if (raid != null) {
                raid.mobs.remove(event.getEntity().m_20148_());
                raids.m_77762_();
            }
        } else if (event.getEntity() instanceof NobleEntity
                && event.getSource().m_7639_() instanceof ServerPlayer player
                && !Vampirism.infected(player) && ExpeditionConfig.VAMPIRE_RAIDS.get()) {
            // The mark lasts 24000 ticks of level time. A player without one reads 0, which the
            // tick loop treats as expired.
            Vampirism.data(player).m_128356_("bloodMarkUntil", level.m_46467_() + 24000);
            player.m_5661_(Component.m_237115_("raid.order.mark"), false);
        }
    }

    // Raid mobs whose raid no longer exists are not allowed back into the world.
    @SubscribeEvent
    public static void orphan(EntityJoinLevelEvent event) {
        // This also catches tagged mobs that finish could not find by id and so did not discard,
        // once they reload after their raid is gone.
        if (event.getLevel() instanceof ServerLevel level && event.getEntity().getPersistentData().m_128403_("BloodRaid")
                && !get(level).active.containsKey(event.getEntity().getPersistentData().m_128342_("BloodRaid"))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        // Runs once every 20 ticks and only in the dimension Level.f_46428_, which is why age and
        // empty each grow by 20 per pass.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)
                || level.m_46472_() != Level.f_46428_ || level.m_46467_() % 20 != 0)
            return;
        BloodRaids raids = get(level);
        long time = level.m_46467_();
        // Expired rests are removed before the new-raid check, so they no longer block a player.
        raids.rests.entrySet().removeIf(rest -> rest.getValue() <= time);
        // At most two raids run at once, and the break below opens no more than one new raid per
        // pass.
        if (ExpeditionConfig.VAMPIRE_RAIDS.get() && level.m_46462_() && level.m_46791_() != Difficulty.PEACEFUL && raids.active.size() < 2) {
            for (ServerPlayer player : level.m_6907_()) {
                if (!player.m_6084_() || player.m_5833_() || Vampirism.data(player).m_128454_("bloodMarkUntil") <= time
                        || !level.m_8802_(player.m_20183_()) || raids.resting(player.m_20183_(), time)
                        || raids.active.values().stream().anyMatch(raid -> raid.center.m_123331_(player.m_20183_()) < 128 * 128))
                    continue;
                Assault raid = new Assault(player.m_20183_());
                raids.active.put(raid.id, raid);
                // The 48000-tick rest stays after the raid ends, which blocks any new raid within
                // 128 blocks of this center for that long.
                raids.rests.put(raid.center.m_121878_(), time + 48000);
                // The mark is used up, so the same kill cannot start a second raid.
                Vampirism.data(player).m_128473_("bloodMarkUntil");
                raids.m_77762_();
                break;
            }
        }
        // Iterates over a copy because finish removes entries from active inside the loop.
        for (Assault raid : List.copyOf(raids.active.values())) {
            raid.age += 20;
            // The boss bar is cleared and refilled with players within 80 blocks on each pass,
            // while players only grows. That set records everyone who was ever nearby, and only
            // those players can get the reward.
            List<ServerPlayer> nearby = level.m_6907_().stream().filter(player -> player.m_6084_() && !player.m_5833_() && player.m_20183_().m_123331_(raid.center) < 80 * 80).toList();
            raid.bar.m_7706_();
            for (ServerPlayer player : nearby) {
                raid.bar.m_6543_(player);
                raid.players.add(player.m_20148_());
            }
            // empty counts ticks with nobody nearby. The check needs more than 300, so the 16th
            // empty pass in a row (320) ends the raid with no reward.
            raid.empty = nearby.isEmpty() ? raid.empty + 20 : 0;
            if (!ExpeditionConfig.VAMPIRE_RAIDS.get() || raid.age > 12000 || raid.empty > 300 || level.m_46791_() == Difficulty.PEACEFUL) {
                raids.finish(level, raid, false);
                continue;
            }
            if (nearby.isEmpty())
                continue;
            // The wave number shows as at least 1 of 3. The progress is mobs / 6 kept between 0.05
            // and 1: 3 mobs give 0.5, and an empty set gives 0.05.
            raid.bar.m_6456_(Component.m_237110_("raid.order.wave", Math.max(1, raid.wave), 3));
            raid.bar.m_142711_(Math.min(1.0F, Math.max(0.05F, raid.mobs.size() / 6.0F)));
            // A new wave spawns only once every mob is gone and age is a multiple of 100, which is
            // every fifth pass. Waves 0, 1 and 2 spawn in turn, and when the set empties after
            // wave 2 the count is 3 and the raid is won.
            if (raid.mobs.isEmpty()) {
                if (raid.wave >= 3) {
                    raids.finish(level, raid, true);
                } else if (raid.age % 100 == 0 && raids.spawn(level, raid)) {
                    raid.wave++;
                    raids.m_77762_();
                }
            }
        }
        if (!raids.active.isEmpty())
            raids.m_77762_();
    }

    /**
     * Samples 24 points at 15-degree steps on a 24-block circle around the center and stops once
     * it has the number wanted: 4 for the first wave, 6 after that. At i = 6 the angle is π/2, so
     * x gains (int) of a value near zero, which is 0, and z gains 24. Each point moves to the
     * heightmap top and is kept only if the block below and the two blocks at and above pass the
     * checks.
     */
    private boolean spawn(ServerLevel level, Assault raid) {
        int wanted = raid.wave == 0 ? 4 : 6;
        List<BlockPos> positions = new ArrayList<>();
        for (int i = 0; i < 24 && positions.size() < wanted; i++) {
            double angle = i * Math.PI / 12.0;
            int x = raid.center.m_123341_() + (int) (Math.cos(angle) * 24);
            int z = raid.center.m_123343_() + (int) (Math.sin(angle) * 24);
            BlockPos sample = new BlockPos(x, raid.center.m_123342_(), z);
            if (!level.m_46805_(sample))
                continue;
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sample);
            if (level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                    && level.m_6425_(pos.m_7495_()).m_76178_()
                    && level.m_8055_(pos).m_60795_()
                    && level.m_8055_(pos.m_7494_()).m_60795_())
                positions.add(pos);
        }
        if (positions.isEmpty())
            return false;
        // Returns false when no spot qualifies or no entity is created. The wave then stays the
        // same and is tried again at the next multiple of 100.
        for (int i = 0; i < positions.size(); i++) {
            // On wave 2 the first spot gets a noble, so a kill of it by an uninfected player can
            // mark them for another raid.
            EntityType<? extends VampireEntity> type = raid.wave == 2 && i == 0
                    ? Expansion.NOBLE.get()
                    : VampireDaggerMod.VAMPIRE.get();
            VampireEntity entity = type.m_20615_(level);
            if (entity == null)
                continue;
            BlockPos pos = positions.get(i);
            entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
            entity.m_21530_();
            // The tag links the mob to this raid for the kill and orphan handlers.
            entity.getPersistentData().m_128362_("BloodRaid", raid.id);
            raid.mobs.add(entity.m_20148_());
            level.m_7967_(entity);
        }
        return !raid.mobs.isEmpty();
    }

    private void finish(ServerLevel level, Assault raid, boolean won) {
        // Removing the raid from active first means any raid mob that joins later is stopped by
        // orphan.
        active.remove(raid.id);
        raid.bar.m_7706_();
        for (UUID id : raid.mobs) {
            Entity entity = level.m_8791_(id);
            if (entity != null)
                entity.m_146870_();
        }
        if (won) {
            for (UUID id : raid.players) {
                ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
                // Rewards only players who are online, in this level and within 96 blocks of the
                // center. If m_36356_ fails, the three silver ingots go through m_36176_ instead.
                if (player == null || player.m_9236_() != level
                        || player.m_20183_().m_123331_(raid.center) >= 96 * 96)
                    continue;
                ItemStack reward = new ItemStack(Expedition.get("silver_ingot"), 3);
                if (!player.m_36356_(reward))
                    player.m_36176_(reward, false);
                // SilverOrder members also get orderRaidWon set and one more orderPoints, followed
                // by a SilverOrder.send.
                if (SilverOrder.member(player)) {
                    CompoundTag data = Vampirism.data(player);
                    data.m_128379_("orderRaidWon", true);
                    data.m_128405_("orderPoints", data.m_128451_("orderPoints") + 1);
                    SilverOrder.send(player, -1, false);
                }
                player.m_5661_(Component.m_237115_("raid.order.victory"), false);
            }
        }
        m_77762_();
    }

    /**
     * Runtime state of one raid. The random id is both the key in active and the BloodRaid tag on
     * its mobs. empty and the boss bar are never saved.
     */
    private static final class Assault {
        UUID id = UUID.randomUUID();
        BlockPos center;
        int wave = 0;
        int age = 0;
        int empty = 0;
        Set<UUID> mobs = new HashSet<>();
        Set<UUID> players = new HashSet<>();
        ServerBossEvent bar = new ServerBossEvent(Component.m_237115_("raid.order.title"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

        Assault(BlockPos center) {
            this.center = center;
        }
    }
}
