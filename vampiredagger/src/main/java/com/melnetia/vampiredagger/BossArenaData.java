/*
 * Keeps a per-level saved record of boss arenas, keyed by boss id and home position, noting for
 * each which server UUID holds it and whether its boss was beaten. register creates an arena as
 * held and undefeated, and defeated frees it as beaten. defeatedArena finds such a freed arena
 * again, reserve retakes it and rollback frees it back. All of them share one insertion-ordered
 * map under the instance lock.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.saveddata.SavedData;

public final class BossArenaData extends SavedData {
    /**
     * A null active means no server holds the arena; records are immutable, so every change puts a
     * new one under the same key.
     */
    public record Arena(String boss, BlockPos home, UUID active, boolean defeated) {}

    private final Map<String, Arena> arenas = new LinkedHashMap<>();

    /**
     * The same boss and position always give the same key, so a repeat register for one spot finds
     * the existing record instead of adding a second.
     */
    private static String key(String boss, BlockPos pos) { return boss + ":" + pos.m_121878_(); }

    public static BossArenaData get(ServerLevel level) {
        return level.m_8895_().m_164861_(BossArenaData::load, BossArenaData::new,
                "vampirearsenal_boss_arenas");
    }

    public static BossArenaData load(CompoundTag tag) {
        BossArenaData data = new BossArenaData();
        ListTag rows = tag.m_128437_("Arenas", 10);
        for (int i = 0; i < rows.size(); i++) {
            CompoundTag row = rows.m_128728_(i);
            String boss = row.m_128461_("Boss");
            // Rows whose boss is no longer listed in BossContent.IDS are dropped here, and since
            // saving writes only the map, they are gone after the next save.
            if (!BossContent.IDS.contains(boss)) continue;
            BlockPos home = BlockPos.m_122022_(row.m_128454_("Home"));
            data.arenas.put(key(boss, home), new Arena(boss, home,
                    row.m_128403_("Active") ? row.m_128342_("Active") : null, row.m_128471_("Defeated")));
        }
        return data;
    }

    @Override
    public synchronized CompoundTag m_7176_(CompoundTag tag) {
        ListTag rows = new ListTag();
        for (Arena arena : arenas.values()) {
            CompoundTag row = new CompoundTag();
            row.m_128359_("Boss", arena.boss()); row.m_128356_("Home", arena.home().m_121878_());
            // Active is written only when set; on load its absence becomes null, so free arenas
            // stay free across a restart.
            if (arena.active() != null) row.m_128362_("Active", arena.active());
            row.m_128379_("Defeated", arena.defeated()); rows.add(row);
        }
        tag.m_128365_("Arenas", rows); return tag;
    }

    public synchronized boolean register(String boss, BlockPos home, UUID server) {
        String id = key(boss, home); Arena current = arenas.get(id);
        // An existing arena only answers and is never changed here: true just for the same holder
        // while undefeated, false for any other UUID.
        if (current != null) return server.equals(current.active()) && !current.defeated();
        arenas.put(id, new Arena(boss, home.m_7949_(), server, false)); m_77762_(); return true;
    }

    public synchronized void defeated(String boss, BlockPos home, UUID server) {
        String id = key(boss, home); Arena current = arenas.get(id);
        // Only the current holder can record the defeat; the result, defeated with no holder, is
        // exactly what defeatedArena and reserve look for.
        if (current == null || !server.equals(current.active())) return;
        arenas.put(id, new Arena(boss, home.m_7949_(), null, true)); m_77762_();
    }

    public synchronized Arena defeatedArena(String boss, BoundingBox box) {
        // The first match in insertion order wins: same boss, defeated, unheld, home inside the
        // box; null when none fits.
        for (Arena arena : arenas.values()) if (arena.boss().equals(boss) && arena.defeated()
                && arena.active() == null && box.m_71051_(arena.home())) return arena;
        return null;
    }

    public synchronized boolean reserve(String boss, BlockPos home, UUID server) {
        String id = key(boss, home); Arena current = arenas.get(id);
        // Reserving sets defeated back to false, so one arena can't be handed out twice until
        // rollback or defeated frees it again.
        if (current == null || !current.defeated() || current.active() != null) return false;
        arenas.put(id, new Arena(boss, home.m_7949_(), server, false)); m_77762_(); return true;
    }

    public synchronized void rollback(String boss, BlockPos home, UUID server) {
        String id = key(boss, home); Arena current = arenas.get(id);
        if (current == null || !server.equals(current.active())) return;
        arenas.put(id, new Arena(boss, home.m_7949_(), null, true)); m_77762_();
    }
}
