/*
 * Speeds up breaking of BlockTags.f_13106_ blocks eightfold for players in Wolf Form, as reported
 * by WolfPack.form, who have an empty main hand, and turns breaking one such block into a queued
 * Plan for the tree that ShardAxe.tree finds from it. broken stores at most one Plan per player
 * per level. tick passes each server level to process at the end of its tick, and process walks
 * the stored logs through the player's f_8941_.m_9280_. The pending map and the active flag are
 * the shared state; active stays set while process runs, so breaks it causes are never queued
 * again.
 */
package com.melnetia.vampiredagger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Small Wolf Form arboriculture: faster bare-hand log breaking and optional
 * chopping of a connected tree. Queued roots are drained in {@code LevelTick}
 * so internal block-events cannot mutate the list being iterated.
 */
@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class WolfTimber {
    /**
     * A player's queued chop: the broken position and the log positions in the order ShardAxe.tree
     * returned them.
     */
    private record Plan(ServerPlayer player, BlockPos root, List<BlockPos> logs) { }

    /**
     * Per-level plans keyed by player UUID; process takes a level's whole map each tick, and
     * stopped drops the levels of a stopped server.
     */
    private static final Map<ServerLevel, Map<UUID, Plan>> pending = new WeakHashMap<>();
    private static final ThreadLocal<Boolean> active = ThreadLocal.withInitial(() -> false);

    @SubscribeEvent
    public static void speed(PlayerEvent.BreakSpeed e) {
        // Example: a base speed of 1.5 becomes 12.0.
        if (WolfPack.form(e.getEntity()) && e.getEntity().m_21205_().m_41619_()
                && e.getState().m_204336_(BlockTags.f_13106_)) {
            // Only positive speeds are multiplied; zero or negative speeds stay as they are.
            e.setNewSpeed(e.getNewSpeed() > 0 ? e.getNewSpeed() * 8F : e.getNewSpeed());
        }
    }

    /**
     * Lowest priority means other listeners run first, so a break they cancelled is seen as
     * cancelled here and queues nothing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void broken(BlockEvent.BreakEvent e) {
        if (active.get() || e.isCanceled()
                || !(e.getPlayer() instanceof ServerPlayer p)
                || !WolfPack.form(p) || p.m_7500_() || p.m_6144_()
                || !p.m_21205_().m_41619_()
                || !e.getState().m_204336_(BlockTags.f_13106_)) return;
        List<BlockPos> logs = ShardAxe.tree(p.m_9236_(), e.getPos());
        if (logs.isEmpty()) return;
        ServerLevel l = p.m_284548_();
        Map<UUID, Plan> plans = pending.computeIfAbsent(l, k -> new HashMap<>());
        // At most 16 players can queue per level per tick, but a queued player may still replace
        // their plan: with 16 queued, a new player's break is dropped while a queued player's
        // newest break wins.
        if (plans.size() < 16 || plans.containsKey(p.m_20148_())) {
            plans.put(p.m_20148_(), new Plan(p, e.getPos().m_7949_(), logs));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent e) {
        if (e.phase == TickEvent.Phase.END && e.level instanceof ServerLevel l) process(l);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent e) {
        pending.keySet().removeIf(l -> l.m_7654_() == e.getServer());
    }

    static int process(ServerLevel l) {
        // Removing the map before the loop means each plan runs at most once, and a level with
        // nothing queued returns 0 at once.
        Map<UUID, Plan> plans = pending.remove(l);
        if (plans == null) return 0;
        int count = 0;
        active.set(true);
        try {
            for (Plan plan : plans.values()) {
                ServerPlayer p = plan.player;
                // A plan is skipped if the player no longer qualifies, the root is not loaded, or
                // the root still holds a tagged block, which shows the triggering break did not
                // take effect.
                if (!p.m_6084_() || p.m_9236_() != l || !WolfPack.form(p)
                        || !p.m_21205_().m_41619_() || !l.m_46805_(plan.root)
                        || l.m_8055_(plan.root).m_204336_(BlockTags.f_13106_)) continue;
                for (BlockPos pos : plan.logs) {
                    if (pos.equals(plan.root)) continue;
                    // The walk stops at the first log that is unloaded, no longer tagged, outside
                    // the border, refused by m_7966_ or refused by m_9280_, so later logs in the
                    // list are not tried; count includes only logs that pass every check.
                    if (!l.m_46805_(pos) || !l.m_8055_(pos).m_204336_(BlockTags.f_13106_)
                            || !l.m_6857_().m_61937_(pos) || !l.m_7966_(p, pos)
                            || !p.f_8941_.m_9280_(pos)) break;
                    count++;
                }
            }
        } finally { active.remove(); }
        return count;
    }
}
