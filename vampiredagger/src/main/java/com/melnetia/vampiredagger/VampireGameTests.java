/*
 * Game tests on the "empty" template check the mod's vampirism, armor, dimension travel, guide
 * book and shard tools. They call the mod's static handlers directly rather than waiting for real
 * events. Each test builds a fake player through the shared helper and prepares blocks, entities
 * or stored data in the test level. It then fires handlers such as tick, clone, travel or give by
 * hand and asserts each expected result with a condition and a failure message before finishing.
 * Some tests remove the blocks or entities they created before they end.
 */
package com.melnetia.vampiredagger;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The prefix annotation is set to false, so the template name "empty" is used as written and not
 * prefixed with the class name.
 */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class VampireGameTests {

    /**
     * A random UUID gives every call its own profile, so calls such as old and next in the clone
     * tests produce separate players. All of them share the same name.
     */
    private static FakePlayer player(GameTestHelper h) {
        return FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "BloodTest"));
    }

    @GameTest(m_177046_ = "empty")
    public static void holyWaterCures(GameTestHelper h) {
        FakePlayer p = player(h);
        // Both infection and the leech are set first so that the cure can be shown to clear both.
        Vampirism.infect(p); Vampirism.attach(p);
        h.m_246336_(Vampirism.infected(p) && Vampirism.attached(p), "Infection and leech must exist before cure");
        // Hunger is set to 8 beforehand so the later check can prove that the cure leaves it
        // unchanged.
        p.m_36324_().m_38705_(8);
        // The holy water item is called directly with a new stack, the test level and the player,
        // bypassing player input.
        Expansion.HOLY_WATER.get().m_5922_(new ItemStack(Expansion.HOLY_WATER.get()), h.m_177100_(), p);
        h.m_246336_(!Vampirism.infected(p) && !Vampirism.attached(p), "Holy water must cure and remove leech");
        h.m_246336_(p.m_36324_().m_38702_() == 8, "Cure must preserve hunger amount");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void armorBonusesAndRemoval(GameTestHelper h) {
        FakePlayer p = player(h);
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Expansion.HELMET.get()));
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(Expansion.CHESTPLATE.get()));
        p.m_8061_(EquipmentSlot.LEGS, new ItemStack(Expansion.LEGGINGS.get()));
        p.m_8061_(EquipmentSlot.FEET, new ItemStack(Expansion.BOOTS.get()));
        // One end-phase tick event is reused for every call. Ticking twice shows the bonus is
        // applied once, not once per tick: 20 base plus 6 must give 26, not 32.
        var tick = new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p);
        VampireArmor.tick(tick); VampireArmor.tick(tick);
        h.m_246336_(p.m_21233_() == 26F, "Full armor must add exactly 6 HP without stacking");
        h.m_246336_(p.m_21023_(MobEffects.f_19596_) && p.m_21023_(MobEffects.f_19611_)
                && p.m_21023_(MobEffects.f_19591_), "All full-set effects must apply");
        // Health is raised to the boosted 26 before the helmet is removed. The next check can then
        // confirm that both max and current health come back down to 20 or less.
        p.m_21153_(26F); p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_); VampireArmor.tick(tick);
        h.m_246336_(p.m_21233_() == 20F && p.m_21223_() <= 20F, "Removing a piece restores max health");
        h.m_246336_(!p.m_21023_(MobEffects.f_19596_) && !p.m_21023_(MobEffects.f_19591_),
                "Full-set effects must stop");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void infectionPersists(GameTestHelper h) {
        FakePlayer old = player(h), next = player(h);
        // A false death flag models a non-death replacement, in which both infection and leech
        // must carry over.
        Vampirism.infect(old); Vampirism.attach(old);
        Vampirism.clone(new PlayerEvent.Clone(next, old, false));
        h.m_246336_(Vampirism.infected(next) && Vampirism.attached(next),
                "Non-death player replacement must preserve both states");
        // The same old player is cloned again, this time with the death flag true, into a third
        // player. Infection must survive but the leech must not.
        FakePlayer respawn = player(h); Vampirism.clone(new PlayerEvent.Clone(respawn, old, true));
        h.m_246336_(Vampirism.infected(respawn) && !Vampirism.attached(respawn),
                "Death keeps curse but removes leech");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void dimensionAndRecipes(GameTestHelper h) {
        h.m_246336_(h.m_177100_().m_7654_().m_129880_(NightTravel.NIGHT) != null, "Eternal Night must load");
        // Every listed id must resolve to a recipe in the vampiredagger namespace. The failure
        // message names the first id that does not.
        for (String id : new String[] {"vampire_helmet", "vampire_chestplate", "vampire_leggings", "vampire_boots",
                "holy_water", "blood_altar", "vampire_dagger", "shard_pickaxe", "shard_axe"}) {
            h.m_246336_(h.m_177100_().m_7465_()
                    .m_44043_(new ResourceLocation("vampiredagger", id)).isPresent(), "Missing recipe " + id);
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void feedingRestoresHunger(GameTestHelper h) {
        // The infected player starts at hunger 10, so one second of feeding must bring it to
        // exactly 12.
        FakePlayer p = player(h); Vampirism.infect(p); p.m_36324_().m_38705_(10);
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        BlockPos at = h.m_177449_(new BlockPos(3, 1, 3));
        p.m_143403_(GameType.SURVIVAL);
        // A 5 by 5 patch around the cow spot is reset: the layer one below and the four layers
        // above, using flag 2. This gives the cow a known space and keeps the path between player
        // and cow open.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            h.m_177100_().m_7731_(at.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_(), 2);
            for (int y = 0; y < 4; y++) h.m_177100_().m_7731_(at.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
        }
        cow.m_6034_(at.m_123341_() + .5, at.m_123342_(), at.m_123343_() + .5); cow.m_21557_(true);
        h.m_177100_().m_7967_(cow);
        // The player stands 1.5 blocks behind the cow along z, at the same height.
        p.m_6034_(cow.m_20185_(), cow.m_20186_(), cow.m_20189_() - 1.5);
        // Yaw and pitch come from the vector between the player's eye and the centre of the cow's
        // box. Yaw is atan2(-dx, dz) in degrees, so with dx 0 and dz 1.5 the yaw is 0. Pitch is
        // -atan2(dy, horizontal distance), so a centre below the eye gives a positive pitch.
        Vec3 dir = cow.m_20191_().m_82399_().m_82546_(p.m_146892_());
        p.m_146922_((float) (Math.atan2(-dir.f_82479_, dir.f_82481_) * 180 / Math.PI));
        p.m_146926_((float) (-Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)) * 180 / Math.PI));
        float before = cow.m_21223_();
        // This simulates 20 ticks. Each one sets f_19797_ to t, reports the cow's id as input with
        // false, then runs an end-phase tick. After 20 ticks the hunger should have risen by 2.
        for (int t = 1; t <= 20; t++) { p.f_19797_ = t; Vampirism.input(p, cow.m_19879_(), false); Vampirism.tick(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, p)); }
        // The failure message dumps hunger, the stored feedTicks and target, line of sight, game
        // mode and both positions, so a stalled feed can be diagnosed.
        h.m_246336_(p.m_36324_().m_38702_() == 12, "One second of feeding restores one full icon; food="
                + p.m_36324_().m_38702_() + ", progress=" + Vampirism.data(p).m_128451_("feedTicks")
                + ", target=" + Vampirism.data(p).m_128451_("target") + ", los=" + p.m_142582_(cow)
                + ", creative=" + p.m_7500_() + ", player=" + p.m_20182_() + ", cow=" + cow.m_20182_());
        // Over that second the prey must lose exactly 1 health.
        h.m_246336_(cow.m_21223_() == before - 1, "Feeding costs prey half a heart");
        // At tick 21, input with id -1 stands for releasing. The following tick must reset
        // feedTicks to 0.
        p.f_19797_ = 21; Vampirism.input(p, -1, false); Vampirism.tick(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, p));
        h.m_246336_(Vampirism.data(p).m_128451_("feedTicks") == 0, "Release cancels feeding progress");
        cow.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 600)
    public static void portalPreservesLeech(GameTestHelper h) {
        FakePlayer p = player(h);
        BlockPos at = h.m_177449_(new BlockPos(2, 1, 2));
        // Only the leech is attached here, so the later infected check shows that travel itself
        // infects the player.
        p.m_6034_(at.m_123341_() + .5, at.m_123342_(), at.m_123343_() + .5); Vampirism.attach(p);
        NightTravel.travel(p); h.m_246336_(p.m_9236_().m_46472_().equals(NightTravel.NIGHT), "Portal must move player to Eternal Night");
        h.m_246336_(Vampirism.attached(p) && Vampirism.infected(p), "Travel must keep leech and infect player");
        // The stored portalCooldown is zeroed so an immediate second travel can run and return the
        // player to the test level's dimension.
        Vampirism.data(p).m_128405_("portalCooldown", 0); NightTravel.travel(p);
        h.m_246336_(p.m_9236_().m_46472_().equals(h.m_177100_().m_46472_()), "Return portal must restore source dimension");
        h.m_246336_(Vampirism.attached(p), "Leech must survive return journey");
        // The fake player is removed after the round trip.
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void guideOnceAndAfterDeath(GameTestHelper h) {
        FakePlayer p = player(h);
        // The book is given twice to show that a repeat call adds no second copy.
        GuideBook.give(p); GuideBook.give(p);
        h.m_246336_(p.m_150109_().m_18947_(Expansion.GUIDE.get()) == 1, "Book must be given once");
        // The death clone is expected to carry the record of the book being given over to the new
        // player, so giving again adds no book.
        FakePlayer next = player(h); Vampirism.clone(new PlayerEvent.Clone(next, p, true)); GuideBook.give(next);
        h.m_246336_(next.m_150109_().m_18947_(Expansion.GUIDE.get()) == 0, "Death must not issue a duplicate book");
        // The pages list is read with tag type 8 (string tags) and must hold more than 18 entries.
        h.m_246336_(GuideBook.create().m_41783_().m_128437_("pages", 8).size() > 18, "Guide pages must be present");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void guideWaitsForSpace(GameTestHelper h) {
        FakePlayer p = player(h);
        // All 36 slots from 0 to 35 are filled with stacks of 64, leaving no room for the book.
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_41905_, 64));
        // With no room, guide_given must stay false so that a later give can try again.
        GuideBook.give(p); h.m_246336_(!Vampirism.data(p).m_128471_("guide_given"), "Full inventory must defer book");
        // Only slot 7 is freed, so the retry must put the book in exactly that slot.
        p.m_150109_().m_6836_(7, ItemStack.f_41583_); GuideBook.give(p);
        h.m_246336_(p.m_150109_().m_8020_(7).m_150930_(Expansion.GUIDE.get()), "Freed slot must receive guide");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void treeLimitAndBuilding(GameTestHelper h) {
        var level = h.m_177100_(); BlockPos base = h.m_177449_(new BlockPos(2, 2, 2));
        // Forty-two logs are stacked upward from base with flag 3. With no leaf on top, the tree
        // search must return an empty result.
        for (int i = 0; i < 42; i++) level.m_7731_(base.m_6630_(i), Blocks.f_49999_.m_49966_(), 3);
        h.m_246336_(ShardAxe.tree(level, base).isEmpty(), "Logs without natural leaves must not trigger tree felling");
        // A leaf at height 42 caps the 42 logs, and the search must accept all 42 positions.
        level.m_7731_(base.m_6630_(42), Blocks.f_50050_.m_49966_(), 3);
        h.m_246336_(ShardAxe.tree(level, base).size() == 42, "42 logs must be accepted");
        // The cap is replaced by a 43rd log and the leaf moves up one, which puts the stack one
        // over the limit, so the result must be empty.
        level.m_7731_(base.m_6630_(42), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_6630_(43), Blocks.f_50050_.m_49966_(), 3);
        h.m_246336_(ShardAxe.tree(level, base).isEmpty(), "43 logs must be rejected");
        // The expected costs fit 2 hunger points per started group of 8 logs. For example, 42 logs
        // make 6 groups and cost 12, and 9 logs make 2 groups and cost 4.
        h.m_246336_(ShardAxe.foodCost(8) == 2 && ShardAxe.foodCost(9) == 4 && ShardAxe.foodCost(42) == 12,
                "Food rounding must match guide");
        // Heights 0 to 43 are cleared, covering the logs and the leaf from every step above.
        for (int i = 0; i < 44; i++) level.m_7471_(base.m_6630_(i), false); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void smeltingAndSilkTouch(GameTestHelper h) {
        var level = h.m_177100_(); BlockPos pos = h.m_177449_(new BlockPos(2, 1, 2));
        BlockState state = Blocks.f_49996_.m_49966_();
        FakePlayer p = player(h); ItemStack tool = new ItemStack(Expansion.PICKAXE.get());
        // Drops are computed without breaking the block, first with the plain pickaxe. Both
        // computations use identical state, position and stack.
        List<ItemStack> drops = Block.m_49874_(state, level, pos, null, p, tool);
        h.m_246336_(drops.size() == 1 && drops.get(0).m_150930_(Items.f_42416_), "Iron ore must drop smelted iron");
        // Enchanting the same stack at level 1 must change the second result to the ore block
        // itself.
        tool.m_41663_(Enchantments.f_44985_, 1);
        drops = Block.m_49874_(state, level, pos, null, p, tool);
        h.m_246336_(drops.size() == 1 && drops.get(0).m_150930_(Items.f_41834_), "Silk touch must preserve ore block"); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void axeCharcoalAndHunger(GameTestHelper h) {
        var level = h.m_177100_(); BlockPos base = h.m_177449_(new BlockPos(2, 1, 2));
        // Survival mode is set so that hunger is checked and spent by the axe.
        FakePlayer p = player(h); p.m_143403_(GameType.SURVIVAL);
        ItemStack tool = new ItemStack(Expansion.AXE.get()); p.m_21008_(InteractionHand.MAIN_HAND, tool);
        // Three logs capped by a leaf form a valid tree of size 3, which costs 2 hunger by the
        // figures above.
        for (int i = 0; i < 3; i++) level.m_7731_(base.m_6630_(i), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_6630_(3), Blocks.f_50050_.m_49966_(), 3);
        // The use context is aimed at the centre of the root log's top face.
        var ctx = new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(base), Direction.UP, base, false));
        // Hunger 1 is below that cost, so this use must leave every log in place.
        p.m_36324_().m_38705_(1); Expansion.AXE.get().m_6225_(ctx);
        h.m_246336_(level.m_8055_(base).m_60713_(Blocks.f_49999_), "Insufficient hunger must leave tree untouched");
        // At hunger 20 the same use fells all three logs and spends 2 points, ending at 18.
        p.m_36324_().m_38705_(20); Expansion.AXE.get().m_6225_(ctx);
        h.m_246336_(level.m_8055_(base).m_60795_() && level.m_8055_(base.m_6630_(2)).m_60795_(), "Right-click must fell all three logs");
        h.m_246336_(p.m_36324_().m_38702_() == 18, "Three logs must cost one hunger icon");
        // Item entities are gathered from a box around the root widened by 2, 5 and 2. Charcoal
        // counts are summed across stacks, since they may be split.
        List<ItemEntity> entities = level.m_45976_(ItemEntity.class, new AABB(base).m_82377_(2, 5, 2));
        int count = entities.stream().filter(entity -> entity.m_32055_().m_150930_(Items.f_42414_))
                .mapToInt(entity -> entity.m_32055_().m_41613_()).sum();
        h.m_246336_(count == 3, "Three logs must yield exactly three charcoal");
        h.m_246336_(tool.m_41773_() == 3, "Axe durability must be spent per log");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void axeNormalAndProtection(GameTestHelper h) {
        var level = h.m_177100_(); BlockPos base = h.m_177449_(new BlockPos(2, 1, 2));
        FakePlayer p = player(h); p.m_143403_(GameType.SURVIVAL);
        ItemStack tool = new ItemStack(Expansion.AXE.get()); p.m_21008_(InteractionHand.MAIN_HAND, tool);
        for (int i = 0; i < 3; i++) level.m_7731_(base.m_6630_(i), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(base.m_6630_(3), Blocks.f_50050_.m_49966_(), 3);
        // The listener cancels a break only at the root. The finally block passes the same
        // listener to unregister whether or not the assertion throws.
        Consumer<BlockEvent.BreakEvent> deny = e -> { if (e.getPos().equals(base)) e.setCanceled(true); };
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                BlockEvent.BreakEvent.class, deny);
        try {
            // With the root's break canceled, harvesting the found tree with false must report 0.
            h.m_246336_(ShardAxe.harvest(p, tool, ShardAxe.tree(level, base), false) == 0, "Canceled break must not remove logs");
        } finally { MinecraftForge.EVENT_BUS.unregister(deny); }
        h.m_246336_(level.m_8055_(base).m_60713_(Blocks.f_49999_), "Protected root must remain");

        // Returning true from onBlockStartBreak tells Forge the axe has handled the break itself
        // and the normal break should not run.
        h.m_246336_(Expansion.AXE.get().onBlockStartBreak(tool, base, p), "Tree felling must intercept normal mining");
        h.m_246336_(level.m_8055_(base.m_6630_(2)).m_60795_(), "Normal felling must remove tree");
        // Logs, not charcoal, must be dropped, 3 in total within the same box.
        List<ItemEntity> entities = level.m_45976_(ItemEntity.class, new AABB(base).m_82377_(2, 5, 2));
        h.m_246336_(entities.stream().filter(entity -> entity.m_32055_().m_150930_(Items.f_41837_))
                .mapToInt(entity -> entity.m_32055_().m_41613_()).sum() == 3, "Normal mode must drop logs, not charcoal");
        h.m_177412_();
    }
}
