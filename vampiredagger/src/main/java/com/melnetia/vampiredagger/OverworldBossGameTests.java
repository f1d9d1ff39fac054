/*
 * Forge game tests for the overworld bosses and their items, each run in the "empty" template and
 * ending with succeed once its assertions pass. The first walks BossContent.IDS together with
 * BossContent.LAIRS, creating each boss without spawning it to check its phase switch, loot tables
 * and starting gear. The second spawns two bosses on one arena home to check deduplication and
 * that the home survives a save and load. Two drive relic and charm use through a fake player from
 * ExpeditionGameTests, and the last runs BossArenaData reservations through a save and load. A
 * failed assertion throws and ends its test at that point.
 */
package com.melnetia.vampiredagger;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * With the prefix turned off, template names such as "empty" are used as given rather than
 * prefixed with the class name.
 */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class OverworldBossGameTests {
    @GameTest(m_177046_ = "empty")
    public static void eightBossesHavePhasesLootAndEquipment(GameTestHelper h) {
        for (int i = 0; i < BossContent.IDS.size(); i++) {
            var id = BossContent.IDS.get(i);
            // create builds the entity in the test level without adding it to the world, so every
            // check here runs before the boss has ticked.
            OverworldBoss boss = (OverworldBoss) ((EntityType) BossContent.BOSSES.get(id).get()).m_20615_(h.m_177100_());
            // Testing for null inside the assertion makes a missing boss fail here instead of
            // throwing a NullPointerException on the next line.
            h.m_246336_(boss != null && !boss.secondPhase(), "Boss registered in full-health first phase: " + id);
            // Health is set to 40% of maximum (120 of 300, for example), and the next assertion
            // passes only if secondPhase counts that as low.
            boss.m_21153_(boss.m_21233_() * 0.4F);
            h.m_246336_(boss.secondPhase(), "Low health activates second phase: " + id);
            LootTable loot = h.m_177100_().m_7654_().m_278653_().m_278676_(new ResourceLocation("vampiredagger", "entities/" + id));
            h.m_246336_(loot.getPool("relic") != null, "Unique relic loot is registered: " + id);
            // LAIRS is read at the same index as IDS, so it must list lairs in the same order and
            // be at least as long, or this line reads the wrong table or throws
            // ArrayIndexOutOfBoundsException.
            loot = h.m_177100_().m_7654_().m_278653_().m_278676_(new ResourceLocation("vampiredagger", "chests/" + BossContent.LAIRS[i]));
            h.m_246336_(loot.getPool("themed_treasure") != null, "Private lair chest loot registered: " + id);
            // Only these two ids must already hold a main-hand item straight after creation.
            if (id.equals("black_knight") || id.equals("order_executioner")) {
                h.m_246336_(!boss.m_21205_().m_41619_(), "Structure bosses have equipment before their first tick");
            }
            boss.m_146870_();
        }
        h.m_177412_();
    }
    @GameTest(m_177046_ = "empty")
    public static void arenaHomePersistsAndDuplicateIsDiscarded(GameTestHelper h) {
        EntityType<OverworldBoss> type = (EntityType) BossContent.BOSSES.get("black_knight").get();
        OverworldBoss a = type.m_20615_(h.m_177100_()), b = type.m_20615_(h.m_177100_());
        var home = h.m_177449_(new BlockPos(2, 2, 2));
        // Clears a 6×5×6 box around home (x and z from -2 to 3, y from 0 to 4) to air, so neither
        // boss spawns inside blocks.
        for (var p : BlockPos.m_121940_(home.m_7918_(-2, 0, -2), home.m_7918_(3, 4, 3))) h.m_177100_().m_46597_(p, Blocks.f_50016_.m_49966_());
        a.arenaHome(home); b.arenaHome(home);
        // Both bosses share one arena home, with b standing one block further along x.
        a.m_7678_(home.m_123341_(), home.m_123342_(), home.m_123343_(), 0, 0); b.m_7678_(home.m_123341_() + 1, home.m_123342_(), home.m_123343_(), 0, 0);
        h.m_177100_().m_7967_(a); h.m_177100_().m_7967_(b);
        // deduplicate is called on the later spawn, and the assertion expects it removed while a
        // stays alive.
        b.deduplicate();
        h.m_246336_(b.m_213877_() && a.m_6084_(), "Only one boss remains in arena");
        // a's save data is written to a tag and loaded into a fresh, unspawned entity, and
        // ArenaBound is read straight from the tag that a wrote.
        CompoundTag n = new CompoundTag(); a.m_7380_(n);
        OverworldBoss restored = type.m_20615_(h.m_177100_()); restored.m_7378_(n);
        h.m_246336_(restored.arenaHome().equals(home) && n.m_128471_("ArenaBound"), "Home and natural arena binding persist");
        a.m_146870_(); b.m_146870_(); restored.m_146870_();
        h.m_177412_();
    }
    @GameTest(m_177046_ = "empty")
    public static void relicUseHasCooldown(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        BossRelic item = (BossRelic) Expedition.get("primal_totem");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        // packRage starts at 0 so the relic's effect shows as an exact value: 0 before use, 20
        // after.
        Vampirism.data(p).m_128379_("packMember", true); Vampirism.data(p).m_128405_("packRage", 0);
        item.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(Vampirism.data(p).m_128451_("packRage") == 20 && p.m_36335_().m_41519_(item), "Relic applies effect and cooldown");
        // Calling use directly skips the cooldown check that normal item use goes through, so rage
        // staying at 20 depends on how the relic itself handles its cooldown.
        item.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(Vampirism.data(p).m_128451_("packRage") == 20, "Repeated input cannot grant rage again");
        p.m_146870_(); h.m_177412_();
    }
    @GameTest(m_177046_ = "empty")
    public static void parasiteCharmDoesNotCureVampirism(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        Vampirism.infect(p); Vampirism.data(p).m_128379_("leech", true);
        Item item = Expedition.get("parasite_charm"); p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        // The leech flag was set after infecting, and afterwards attached must be false while
        // infected stays true.
        h.m_246336_(!Vampirism.attached(p) && Vampirism.infected(p), "Charm removes parasite, not faction infection");
        p.m_146870_(); h.m_177412_();
    }
    @GameTest(m_177046_ = "empty")
    public static void repeatFightReservationSurvivesReload(GameTestHelper h) {
        // The data object is built on its own rather than taken from level storage, so the test
        // touches no world state.
        BossArenaData d = new BossArenaData();
        BlockPos home = new BlockPos(1234, 70, 4567);
        UUID first = UUID.randomUUID(), second = UUID.randomUUID();
        h.m_246336_(d.register("black_knight", home, first), "Initial actor registered");
        // These bounds contain home: 1234 lies in 1200–1300, 70 in 60–90 and 4567 in 4500–4600.
        BoundingBox bounds = new BoundingBox(1200, 60, 4500, 1300, 90, 4600);
        h.m_246336_(d.defeatedArena("black_knight", bounds) == null, "Unloaded active boss never counts as defeated");
        d.defeated("black_knight", home, first);
        h.m_246336_(d.defeatedArena("black_knight", bounds) != null && d.reserve("black_knight", home, second), "Only actual defeat permits one repeat fight");
        // The save goes into an empty tag and is loaded back, so second's reservation must come
        // through it: a new UUID cannot reserve, and the arena no longer reports as defeated.
        BossArenaData restored = BossArenaData.load(d.m_7176_(new CompoundTag()));
        h.m_246336_(!restored.reserve("black_knight", home, UUID.randomUUID()) && restored.defeatedArena("black_knight", bounds) == null, "Reload cannot bypass active UUID reservation");
        // Rolling back with the UUID that made the reservation frees the arena for any new UUID.
        restored.rollback("black_knight", home, second);
        h.m_246336_(restored.reserve("black_knight", home, UUID.randomUUID()), "Canceled entity spawn rolls back safely");
        h.m_246336_(h.m_177100_().m_7465_().m_44043_(new ResourceLocation("vampiredagger", "lair_recall_sigil")).isPresent(), "Consumable sigil recipe registered");
        h.m_177412_();
    }
}
