/*
 * Drives the mod's arsenal weapons, tools, curios, altars, bosses and world events inside one game
 * from StartTest.game(). Each test joins its own player at a distinct x (26000 up to 27300), so
 * its blocks and mobs sit apart from the others'. The helpers join, spawn and attacks set up
 * players, mobs and a listener that records hit amounts. Tests call item use methods directly or
 * go through ClientJobsTest's click helpers, tick the game, and then assert on health, food,
 * durability, cooldowns, inventories and saved data. Each test removes the entities it made at its
 * end, and listeners added through attacks are unregistered in finally blocks.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.Launcher;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.inventory.CurioSlot;

import org.junit.jupiter.api.Test;

/** The arsenal, item, altar and boss jobs (J36, J38–J48) that no passing game test drives from the start. */
class ArsenalJobsTest {
    /**
     * Places the player at the centre of block column x, at height 70 and z .5.
     */
    static ServerPlayer join(Launcher game, String name, int x) {
        ServerPlayer p = game.join(name);
        p.m_6034_(x + .5, 70, .5);
        return p;
    }

    /** The amount each hit from an attacker on the target starts with, as the hurt path first posts it (fire in the sun is left out). */
    static Consumer<LivingAttackEvent> attacks(LivingEntity target, List<Float> into) {
        // The listener is registered at NORMAL priority without receiving cancelled events, so an
        // attack that an earlier listener cancelled is not recorded. Callers must unregister the
        // returned listener themselves.
        Consumer<LivingAttackEvent> listener = e -> { if (e.getEntity() == target && e.getSource().m_7639_() != null) into.add(e.getAmount()); };
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, listener);
        return listener;
    }

    static <T extends LivingEntity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(level);
        mob.m_6034_(x, 70, z);
        level.m_7967_(mob);
        // The base of the mob's f_22284_ attribute is set to 0 after the mob is added; the mob
        // type must have that attribute, or m_21051_ gives null and this line throws.
        mob.m_21051_(Attributes.f_22284_).m_22100_(0);
        return mob;
    }

    /**
     * Covers three checks with one player: a Dawn III holy blade hit on a zombie, the Miner III
     * noctite pickaxe's dig speed in NightTravel.NIGHT, and a trade with a level-3 librarian. It
     * ends by checking the level-3 books in the creative ingredients tab.
     */
    @Test
    void dawnEdgeOnTheHurtPathNightMinerInEternalNightAndTheLibrarianRuneBook() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "rune_smith", 26000);
        ItemStack blade = new ItemStack(Expedition.get("holy_blade"));
        blade.m_41663_(ArsenalEnchantments.DAWN.get(), 3);
        p.m_21008_(InteractionHand.MAIN_HAND, blade);
        game.tick();
        Zombie zombie = spawn(level, EntityType.f_20501_, 26000.5, 2.5);
        // The blade's attack damage (1 + its 4 + the night tier's 3), and 4.5 from Dawn III against the undead.
        p.m_5706_(zombie);
        // A zombie starts at 20 health, so 20 - 8 - 4.5 = 7.5 health is left.
        assertEquals(20 - 8 - 4.5F, zombie.m_21223_(), 1e-4F);
        // The zombie is removed before the pickaxe part starts.
        zombie.m_146870_();

        ItemStack pick = new ItemStack(Expedition.get("noctite_pickaxe"));
        pick.m_41663_(ArsenalEnchantments.MINER.get(), 3);
        p.m_21008_(InteractionHand.MAIN_HAND, pick);
        // The Miner check runs in the NightTravel.NIGHT level, which the test name calls eternal
        // night.
        p.m_8999_(game.server.m_129880_(NightTravel.NIGHT), 26000.5, 70, .5, 0, 0);
        // The night tier's 8.5 on stone, times 1.3 for Miner III.
        assertEquals(8.5F * 1.3F, p.getDigSpeed(Blocks.f_50069_.m_49966_(), new BlockPos(26000, 69, 0)), 1e-4F);

        // A level-3 librarian offers the rune book; it is bought through the trading screen.
        Villager librarian = EntityType.f_20492_.m_20615_(p.m_284548_());
        librarian.m_6034_(26000.5, 70, 2.5);
        librarian.m_34375_(new VillagerData(VillagerProfession.f_35594_, 3));
        // The 16 of f_42616_ and the one f_42517_ pay for the trade; the count of f_42616_ falling
        // to 0 below shows that all 16 were spent.
        p.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 16));
        p.m_150109_().m_36054_(new ItemStack(Items.f_42517_));
        // The interaction must return CONSUME before WorldJobsTest.trade takes offer index 0.
        assertEquals(InteractionResult.CONSUME, p.m_36157_(librarian, InteractionHand.MAIN_HAND));
        WorldJobsTest.trade(p, 0);
        ItemStack book = WorldJobsTest.carried(p, Items.f_42690_);
        // The bought book must hold exactly one enchantment, and that enchantment must be one of
        // ArsenalEnchantments.all().
        assertEquals(1, EnchantmentHelper.m_44831_(book).size());
        assertTrue(ArsenalEnchantments.all().contains(EnchantmentHelper.m_44831_(book).keySet().iterator().next()));
        assertEquals(0, p.m_150109_().m_18947_(Items.f_42616_));
        // Closes the open trading menu before the tab check.
        p.m_6915_();

        CreativeModeTab ingredients = RegistryAccess.f_243945_.m_175515_(Registries.f_279569_).m_6246_(CreativeModeTabs.f_256968_);
        // Among the tab's listed items, each enchanted book holding a level-3 entry gives its
        // first key, and the resulting list must equal ArsenalEnchantments.all(), including its
        // order.
        assertEquals(ArsenalEnchantments.all(), ingredients.m_260957_().stream().filter(s -> s.m_150930_(Items.f_42690_))
                .map(s -> EnchantmentHelper.m_44831_(s)).filter(m -> m.containsValue(3)).map(m -> (Enchantment) m.keySet().iterator().next()).toList());
        p.m_146870_();
    }

    @Test
    void holyBladeRightClickStrikesTheVampireInFrontForEightWithGarlic() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "blade_dancer", 26100);
        ItemStack blade = new ItemStack(Expedition.get("holy_blade"));
        p.m_21008_(InteractionHand.MAIN_HAND, blade);
        VampireEntity vampire = spawn(level, VampireDaggerMod.VAMPIRE.get(), 26100.5, 2.5);
        List<Float> hits = new java.util.ArrayList<>();
        Consumer<LivingAttackEvent> listener = attacks(vampire, hits);
        try {
            blade.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        } finally { MinecraftForge.EVENT_BUS.unregister(listener); }
        // One recorded amount of 8 means that the use struck the vampire exactly once.
        assertEquals(List.of(8F), hits);
        assertTrue(vampire.m_21023_(Expedition.GARLIC.get()));
        // A new player has 20 food, so the strike cost 2 food.
        assertEquals(18, p.m_36324_().m_38702_());
        // One durability a strike, however many it hits.
        assertEquals(1, blade.m_41773_());
        // The use also puts the blade's item on cooldown.
        assertTrue(p.m_36335_().m_41519_(blade.m_41720_()));
        vampire.m_146870_();
        p.m_146870_();
    }

    /**
     * J39: used with bullets in the inventory, the pistol loads one in its inventory tick 50 ticks later; its shot hits a
     * vampire for 14 and garlic, and flies straight ahead: the zombie bite's knockback before the reload has died away.
     */
    @Test
    void pistolReloadsFromTheInventoryAndItsShotHitsAVampireForFourteenAndGarlic() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "gunslinger", 26200);
        ItemStack pistol = new ItemStack(Expedition.get("silver_pistol"));
        p.m_21008_(InteractionHand.MAIN_HAND, pistol);
        p.m_150109_().m_36054_(new ItemStack(Expedition.get("silver_bullet"), 2));
        Zombie biter = spawn(level, EntityType.f_20501_, 26201.5, .5);
        // The zombie attacks the player once and is removed; by the time of the shot, 50 ticks
        // later, the knockback from that bite must have died away.
        biter.m_7327_(p);
        biter.m_146870_();
        // The first use starts the reload, and the bullet is loaded on the 50th tick, so after 49
        // ticks the flag is still false.
        pistol.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 49; i++) game.tick();
        assertFalse(pistol.m_41783_().m_128471_("loaded"));
        game.tick();
        assertTrue(pistol.m_41783_().m_128471_("loaded"));
        // Loading took one of the two bullets.
        assertEquals(1, p.m_150109_().m_18947_(Expedition.get("silver_bullet")));
        // The vampire stands 5 blocks ahead along +z, and the shot must reach it within the 5
        // ticks that follow.
        VampireEntity vampire = spawn(level, VampireDaggerMod.VAMPIRE.get(), 26200.5, 5.5);
        List<Float> hits = new java.util.ArrayList<>();
        Consumer<LivingAttackEvent> listener = attacks(vampire, hits);
        try {
            pistol.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
            // Sideways it carries no more than the shot's own spread.
            ArsenalShot shot = level.m_6443_(ArsenalShot.class, p.m_20191_().m_82400_(2), s -> s.m_19749_() == p).get(0);
            assertEquals(0, shot.m_20184_().f_82479_, .05);
            for (int i = 0; i < 5; i++) game.tick();
        } finally { MinecraftForge.EVENT_BUS.unregister(listener); }
        assertEquals(List.of(14F), hits);
        assertTrue(vampire.m_21023_(Expedition.GARLIC.get()));
        // Firing spent the loaded round, so the flag is false again.
        assertFalse(pistol.m_41783_().m_128471_("loaded"));
        vampire.m_146870_();
        p.m_146870_();
    }

    @Test
    void areaHoeTillsNineDirtAndAreaShovelPavesNineGrass() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "gardener", 26300);
        String[] tools = {"noctite_hoe", "noctite_shovel"};
        // The arrays pair by index: tool t turns from[t] into to[t]. The hoe works a square
        // centred at z 10, the shovel one centred at z 15.
        Block[] from = {Blocks.f_50493_, Blocks.f_50440_}, to = {Blocks.f_50093_, Blocks.f_152481_};
        for (int t = 0; t < 2; t++) {
            BlockPos centre = new BlockPos(26300, 64, 10 + t * 5);
            // Fills the 3x3 square around the centre at y 64 with the starting block.
            for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-1, 0, -1), centre.m_7918_(1, 0, 1))) level.m_46597_(pos, from[t].m_49966_());
            ItemStack tool = new ItemStack(Expedition.get(tools[t]));
            p.m_21008_(InteractionHand.MAIN_HAND, tool);
            // On the ground two blocks off, the use click on the centre's top.
            p.m_6034_(26300.5, 64, centre.m_123343_() - 1.5);
            ClientJobsTest.useAt(game, new Vec3(26300.5, 65, centre.m_123343_() + .5));
            int changed = 0;
            for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-1, 0, -1), centre.m_7918_(1, 0, 1))) if (level.m_8055_(pos).m_60713_(to[t])) changed++;
            assertEquals(9, changed, tools[t]);
            // Nine changed blocks cost nine durability, one per block.
            assertEquals(9, tool.m_41773_(), tools[t]);
        }
        // In adventure mode the player may not build: the hoe is refused.
        p.m_143403_(net.minecraft.world.level.GameType.ADVENTURE);
        BlockPos dirt = new BlockPos(26300, 64, 20);
        level.m_46597_(dirt, Blocks.f_50493_.m_49966_());
        ItemStack hoe = new ItemStack(Expedition.get("noctite_hoe"));
        p.m_21008_(InteractionHand.MAIN_HAND, hoe);
        p.m_6034_(26300.5, 64, 18.5);
        ClientJobsTest.useAt(game, new Vec3(26300.5, 65, 20.5));
        // Both the block and the hoe's damage are checked, so a refused use that still wears the
        // tool would fail the test.
        assertTrue(level.m_8055_(dirt).m_60713_(Blocks.f_50493_));
        assertEquals(0, hoe.m_41773_());
        p.m_146870_();
    }

    @Test
    void nightAxeFellsATreeOnBreakAndHalvesTheCharcoalFood() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "lumberjack", 26400);
        // Two identical trees 10 blocks apart along x, each three log blocks with another block on
        // top: one is felled by digging, the other by the use click.
        BlockPos broken = new BlockPos(26400, 70, 10), charred = new BlockPos(26410, 70, 10);
        for (BlockPos base : List.of(broken, charred)) {
            for (int i = 0; i < 3; i++) level.m_46597_(base.m_6630_(i), Blocks.f_49999_.m_49966_());
            level.m_46597_(base.m_6630_(3), Blocks.f_50050_.m_49966_());
        }
        ItemStack axe = new ItemStack(Expedition.get("noctite_axe"));
        p.m_21008_(InteractionHand.MAIN_HAND, axe);
        p.m_6034_(26398.5, 70, 10.5);
        PackOrderJobsTest.dig(p, broken);
        // Digging one log drops all three logs and leaves the food at 20.
        assertEquals(3, ExpansionItemsTest.dropped(level, broken, Items.f_41837_));
        assertEquals(20, p.m_36324_().m_38702_());
        p.m_6034_(26408.5, 70, 10.5);
        ClientJobsTest.useAt(game, new Vec3(26410, 70.5, 10.5));
        assertEquals(3, ExpansionItemsTest.dropped(level, charred, Items.f_42414_));
        // Felling the tree by use costs 1 food point.
        assertEquals(19, p.m_36324_().m_38702_());
        // The damage value after both trees is 6; each tree held three logs.
        assertEquals(6, axe.m_41773_());
        p.m_146870_();
    }

    @Test
    void bloodPactHealsOnAMeleeHitAndGraveFeatherSoftensAFall() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "amulet_wearer", 26500);
        // The player is infected first, and the 11.5 expected below counts the melee heal that
        // infected players get.
        Vampirism.infect(p);
        var neck = CuriosApi.getCuriosInventory(p).resolve().orElseThrow().getStacksHandler("necklace").orElseThrow().getStacks();
        // This slot over necklace slot 0 is used only to take amulets back out again.
        CurioSlot neckSlot = new CurioSlot(p, neck, 0, "necklace", 0, 0);
        // Worn by the use click: Curios puts it in the necklace slot.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("blood_pact_amulet")));
        // Clears the client screen so that the click acts on the world; the tick then lets the
        // server handle it, where the stub's rightClickItem puts the amulet in the first free slot
        // that accepts it.
        Minecraft.m_91087_().m_91152_(null);
        ClientJobsTest.click(1);
        game.tick();
        assertTrue(neck.getStackInSlot(0).m_150930_(Expedition.get("blood_pact_amulet")));
        // The hand is empty because, for a non-creative player, the stack is shrunk by its full
        // count.
        assertTrue(p.m_21205_().m_41619_());
        Zombie zombie = spawn(level, EntityType.f_20501_, 26500.5, 2.5);
        p.m_21153_(10);
        // The zombie takes 10 damage from a player-attack source with p as the attacker, which
        // counts as a melee hit by p.
        zombie.m_6469_(p.m_269291_().m_269075_(p), 10);
        // One from every infected player's melee heal, a half (5 % of 10) from the pact.
        assertEquals(11.5F, p.m_21223_(), 1e-4F);
        zombie.m_146870_();
        // Takes the pact out of the necklace slot so that the feather can go into it on the next
        // click.
        neckSlot.m_6201_(1);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("grave_feather_amulet")));
        ClientJobsTest.click(1);
        game.tick();
        // A 10-block fall hurts for the 7 blocks past three times .75: 5.25, rounded up to 6.
        float before = p.m_21223_();
        p.m_142535_(10, 1, p.m_269291_().m_269264_());
        assertEquals(before - 6, p.m_21223_(), 1e-4F);
        neckSlot.m_6201_(1);
        p.m_146870_();
    }

    @Test
    void wornDiscoveryItemsGoInTheSlotOfTheirTagAndTheMedallionGivesWaterBreathing() {
        Launcher game = StartTest.game();
        ServerPlayer p = join(game, "medallion_wearer", 26520);
        var curios = CuriosApi.getCuriosInventory(p).resolve().orElseThrow();
        CurioSlot neck = new CurioSlot(p, curios.getStacksHandler("necklace").orElseThrow().getStacks(), 0, "necklace", 0, 0);
        CurioSlot ring = new CurioSlot(p, curios.getStacksHandler("ring").orElseThrow().getStacks(), 0, "ring", 0, 0);
        ItemStack medallion = new ItemStack(Expedition.get("breathing_medallion"));
        ItemStack thirst = new ItemStack(Expedition.get("thirst_ring"));
        // Each amulet is first offered to the other's slot; both counts staying at 1 shows that
        // the slot's m_5857_ refused it.
        ring.m_150659_(medallion);
        neck.m_150659_(thirst);
        assertEquals(2, medallion.m_41613_() + thirst.m_41613_(), "Neither fits the other's slot");
        neck.m_150659_(medallion);
        ring.m_150659_(thirst);
        // Inserted into their own slots, both stacks are used up.
        assertTrue(medallion.m_41619_() && thirst.m_41619_());
        assertTrue(DiscoveryEvents.wearing(p, "thirst_ring"));
        // Forty ticks pass before the effect is checked.
        for (int i = 0; i < 40; i++) game.tick();
        assertTrue(p.m_21023_(MobEffects.f_19608_), "The worn medallion gives water breathing");
        neck.m_6201_(1);
        ring.m_6201_(1);
        p.m_146870_();
    }

    @Test
    void fieldGuideArrivesAtLoginAndAnOlderGuideIsReplacedOnTheTick() {
        Launcher game = StartTest.game();
        ServerPlayer p = join(game, "new_reader", 26550);
        // A freshly joined player holds exactly one guide.
        assertEquals(1, p.m_150109_().m_18947_(Expansion.GUIDE.get()));
        p.m_150109_().m_6211_();
        // With the inventory cleared and guide_version set to 35, 40 ticks must bring the guide
        // count back to exactly one.
        Vampirism.data(p).m_128405_("guide_version", 35);
        for (int i = 0; i < 40; i++) game.tick();
        assertEquals(1, p.m_150109_().m_18947_(Expansion.GUIDE.get()));
        p.m_146870_();
    }

    @Test
    void waystoneBindsAndTheReturnScrollBringsThePlayerBack() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "wayfarer", 26600);
        BlockPos stone = new BlockPos(26600, 70, 10);
        Block waystone = Expedition.b("restored_waystone");
        level.m_46597_(stone, waystone.m_49966_());
        // stone.m_122012_() is the return spot checked below, and the block under it is made
        // solid.
        level.m_46597_(stone.m_122012_().m_7495_(), Blocks.f_50069_.m_49966_());
        p.m_6034_(26600.5, 70, 8.5);
        // The use click on the waystone binds the player to it; the player is then moved 50 blocks
        // away before reading the scroll.
        ClientJobsTest.useAt(game, Vec3.m_82512_(stone));
        p.m_6034_(26650, 70, 60);
        ItemStack scroll = new ItemStack(Expedition.get("return_scroll"), 2);
        p.m_21008_(InteractionHand.MAIN_HAND, scroll);
        scroll.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        assertEquals(stone.m_122012_(), p.m_20183_());
        // The trip used one of the two scrolls.
        assertEquals(1, scroll.m_41613_());
        p.m_146870_();
    }

    @Test
    void gargoyleAltarSummonsOneBossForOneHeart() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "summoner", 26700);
        // The altar stands 4 blocks from the player, and the boss search covers a box reaching 64
        // blocks around it.
        BlockPos at = new BlockPos(26704, 70, 0);
        Block altar = Expedition.b("gargoyle_altar");
        level.m_46597_(at, altar.m_49966_());
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expansion.HEART.get(), 2));
        ClientJobsTest.useAt(game, Vec3.m_82512_(at));
        List<NightMob> bosses = level.m_6443_(NightMob.class, new AABB(at).m_82400_(64), NightMob::boss);
        // Exactly one boss appears, and it is the stone_gargoyle that the gargoyle altar chooses.
        assertEquals(List.of("stone_gargoyle"), bosses.stream().map(NightMob::id).toList());
        assertEquals(1, p.m_21205_().m_41613_());
        // A boss stands within 64 blocks: the altar refuses, the heart is kept and no other boss comes.
        ClientJobsTest.useAt(game, Vec3.m_82512_(at));
        assertEquals(1, p.m_21205_().m_41613_());
        // The list of bosses is unchanged, so the same single boss is still the only one.
        assertEquals(bosses, level.m_6443_(NightMob.class, new AABB(at).m_82400_(64), NightMob::boss));
        bosses.forEach(NightMob::m_146870_);
        p.m_146870_();
    }

    @Test
    void draculaWakesForANearPlayerCastsFiveSpellsToAGuardAndHisDefeatIsRecorded() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        Dracula dracula = (Dracula) Expedition.MOBS.get("dracula").get().m_20615_(level);
        dracula.m_6034_(26800.5, 70, .5);
        level.m_7967_(dracula);
        // Dracula is resting in his coffin before the player joins 5 blocks away.
        dracula.restInCoffin();
        ServerPlayer p = join(game, "count_hunter", 26805);
        for (int i = 0; i < 30; i++) game.tick();
        // Within 30 ticks he has left the coffin and targets the player.
        assertFalse(dracula.restingInCoffin());
        assertEquals(p, dracula.m_5448_());
        // Below half health a special comes every 65 ticks after the first at 85: the fifth summons a guard.
        dracula.m_21153_(100);
        // 85 + 4 * 65 = 345 ticks reach the fifth special.
        for (int i = 0; i < 85 + 4 * 65; i++) game.tick();
        net.minecraft.nbt.CompoundTag saved = new net.minecraft.nbt.CompoundTag();
        dracula.m_7380_(saved);
        // The spell counter is read from his saved data under DraculaSpell.
        assertEquals(5, saved.m_128451_("DraculaSpell"));
        List<NightMob> guards = level.m_6443_(NightMob.class, dracula.m_20191_().m_82400_(35), m -> m.id().equals("rusted_guard"));
        // Exactly one rusted_guard stands within 35 blocks, and it targets the player.
        assertEquals(List.of(p), guards.stream().map(NightMob::m_5448_).toList());
        guards.forEach(NightMob::m_146870_);
        dracula.m_21153_(1);
        // At 1 health, a 5-damage player hit kills him, and the defeat is stored in the player's
        // data.
        dracula.m_6469_(p.m_269291_().m_269075_(p), 5);
        assertTrue(Vampirism.data(p).m_128471_("dracula_defeated"));
        dracula.m_146870_();
        p.m_146870_();
    }

    @Test
    void thirdTollTrailEndsWithTheTrophyBellRelicBeatsRunOutAndTheStashAnswersAKnock() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "bell_ringer", 26900);
        String[] trail = {"third_bell", "nameless_grave", "water_step", "gravedigger_cord"};
        BlockPos first = new BlockPos(26900, 70, 10), last = first.m_122030_(15);
        for (int i = 0; i < 4; i++) {
            BlockPos pos = first.m_122030_(i * 5);
            Block relic = Expedition.b(trail[i]);
            level.m_46597_(pos, relic.m_49966_());
            // The relics stand 5 blocks apart along x and are used in order; the second is used
            // holding f_41950_, the others with an empty hand.
            p.m_21008_(InteractionHand.MAIN_HAND, i == 1 ? new ItemStack(Items.f_41950_) : ItemStack.f_41583_);
            p.m_6034_(pos.m_123341_() + .5, 70, 8.5);
            ClientJobsTest.useAt(game, Vec3.m_82512_(pos));
        }
        assertEquals(4, Vampirism.data(p).m_128451_("thirdTollTrail"));
        // The last relic drops exactly one f_42777_.
        assertEquals(1, ExpansionItemsTest.dropped(level, last, Items.f_42777_));
        // After 12 + 18 * 3 = 66 ticks, the first relic's BEAT must read 4.
        for (int i = 0; i < 12 + 18 * 3; i++) game.tick();
        assertEquals(4, level.m_8055_(first).m_61143_(HauntedRelic.BEAT));

        BlockPos wall = new BlockPos(26900, 70, 30);
        level.m_46597_(wall, Blocks.f_152593_.m_49966_());
        // The wall block stands at z 30, and the block south of it is the one behind the wall.
        level.m_46597_(wall.m_121945_(Direction.SOUTH), Blocks.f_50618_.m_49966_());
        // The empty hand's use click on the wall's north face, the barrel behind it: the knock of the last tick.
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.m_6034_(26900.5, 70, 28.5);
        ClientJobsTest.useAt(game, new Vec3(26900.5, 70.5, 30));
        assertEquals(level.m_46467_() - 1, p.getPersistentData().m_128454_("vaLastKnock"));
        p.m_146870_();
    }

    @Test
    void arsenalStrikeNeedsTwoFoodAndAMissCostsOnlyTheHammerCooldown() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "hungry_duelist", 27000);
        ItemStack hammer = new ItemStack(Expedition.get("gargoyle_hammer"));
        p.m_21008_(InteractionHand.MAIN_HAND, hammer);
        p.m_36324_().m_38705_(1);
        // With 1 food, the use fails and starts no cooldown.
        assertEquals(InteractionResult.FAIL, hammer.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND).m_19089_());
        assertFalse(p.m_36335_().m_41519_(hammer.m_41720_()));
        p.m_36324_().m_38705_(20);
        hammer.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        // At 20 food, the use leaves the food at 20 and the hammer undamaged.
        assertEquals(20, p.m_36324_().m_38702_());
        assertEquals(0, hammer.m_41773_());
        for (int i = 0; i < 69; i++) game.tick();
        // The cooldown lasts 70 ticks: it is still on after 69 ticks and gone after the 70th.
        assertTrue(p.m_36335_().m_41519_(hammer.m_41720_()));
        game.tick();
        assertFalse(p.m_36335_().m_41519_(hammer.m_41720_()));
        p.m_146870_();
    }

    @Test
    void bloodStaffNeedsAndSpendsTwoFoodAndTheGarlicBombLeavesAGarlicCloud() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "staff_bearer", 27100);
        ItemStack staff = new ItemStack(Expedition.get("blood_staff"));
        p.m_21008_(InteractionHand.MAIN_HAND, staff);
        AABB around = p.m_20191_().m_82400_(4);
        p.m_36324_().m_38705_(1);
        // With 1 food, the staff fails and fires no shot.
        assertEquals(InteractionResult.FAIL, staff.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND).m_19089_());
        assertEquals(List.of(), level.m_6443_(ArsenalShot.class, around, s -> true));
        p.m_36324_().m_38705_(20);
        staff.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        // At 20 food, one shot of kind 4 appears, and the food falls by 2 to 18.
        assertEquals(List.of(4), level.m_6443_(ArsenalShot.class, around, s -> true).stream().map(ArsenalShot::kind).toList());
        assertEquals(18, p.m_36324_().m_38702_());
        level.m_6443_(ArsenalShot.class, around, s -> true).forEach(ArsenalShot::m_146870_);

        // A 3x3 stone floor at y 69 under the player for the bomb to land on.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(27099, 69, -1), new BlockPos(27101, 69, 1))) level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        Zombie zombie = spawn(level, EntityType.f_20501_, 27100.5, 2);
        ItemStack bomb = new ItemStack(Expedition.get("garlic_bomb"), 2);
        p.m_21008_(InteractionHand.MAIN_HAND, bomb);
        // A pitch of 90 looks straight down, so the bomb falls at the player's feet.
        p.m_146926_(90);
        bomb.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        assertEquals(1, bomb.m_41613_());
        assertTrue(ItemStack.m_150942_(bomb, new ItemStack(Expedition.get("garlic_bomb"))), "The bomb left still stacks with new ones");
        for (int i = 0; i < 10; i++) game.tick();
        // Within 10 ticks, the zombie 1.5 blocks away has the GARLIC effect.
        assertTrue(zombie.m_21023_(Expedition.GARLIC.get()));
        zombie.m_146870_();
        // The cloud the bomb left is removed as well.
        level.m_6443_(net.minecraft.world.entity.AreaEffectCloud.class, around, c -> true).forEach(c -> c.m_146870_());
        p.m_146870_();
    }

    @Test
    void nightTonicIsDrunkOnceAndTheCastleCompassSearchesOnlyInTheNight() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = join(game, "tonic_drinker", 27200);
        ItemStack tonic = new ItemStack(Expedition.get("night_tonic"), 2);
        p.m_21008_(InteractionHand.MAIN_HAND, tonic);
        tonic.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        // The first drink gives 3600 ticks of the effect.
        assertEquals(3600, p.m_21124_(net.minecraft.world.effect.MobEffects.f_19611_).m_19557_());
        // The second drink fails and leaves 1 of the 2 tonics.
        assertEquals(InteractionResult.FAIL, tonic.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND).m_19089_());
        assertEquals(1, tonic.m_41613_());
        ItemStack compass = new ItemStack(Expedition.get("castle_compass"));
        p.m_21008_(InteractionHand.MAIN_HAND, compass);
        // In the overworld, the compass use fails without starting a cooldown.
        assertEquals(InteractionResult.FAIL, compass.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND).m_19089_());
        assertFalse(p.m_36335_().m_41519_(compass.m_41720_()));
        p.m_146870_();
    }

    @Test
    void bloodTideInEternalNightIsRecordedAndAddsAncientBloodToADeepCreatureKill() {
        Launcher game = StartTest.game();
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        long time = night.m_46468_();
        // The night level's day time is saved and set to 84000, and the finally block restores it.
        night.m_8615_(84000);
        try {
            ServerPlayer p = join(game, "tide_watcher", 27300);
            p.m_8999_(night, 27300.5, 70, .5, 0, 0);
            for (int i = 0; i < 40; i++) game.tick();
            // After 40 ticks in the night level, blood_tide is stored in the player's data.
            assertTrue(Vampirism.data(p).m_128471_("blood_tide"));
            // The first type in Expedition.AQUATIC is spawned 2 blocks from the player.
            DeepCreature creature = spawn(night, Expedition.AQUATIC.values().iterator().next().get(), 27302.5, .5);
            creature.m_21153_(1);
            creature.m_6469_(p.m_269291_().m_269075_(p), 5);
            // Killed by a player hit at 1 health, the creature drops exactly one ancient_blood.
            assertEquals(1, ExpansionItemsTest.dropped(night, creature.m_20183_(), Expedition.get("ancient_blood")));
            creature.m_146870_();
            p.m_146870_();
        } finally { night.m_8615_(time); }
    }
}
