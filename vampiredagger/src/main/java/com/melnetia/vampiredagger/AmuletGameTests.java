/*
 * Game tests that drive the amulet items through the real Curios inventory. An amulet is equipped
 * by writing a stack into necklace slot 0 and then running Curios's living-tick handler directly,
 * so attribute modifiers update without waiting for a server tick. Doubles are compared with near,
 * which allows a 0.0001 tolerance. The event-driven amulets are tested by passing hand-built
 * events straight to Amulets.fall and Amulets.bloodPact instead of posting them on the bus. The
 * last test checks every id in Amulets.IDS for its tag, its Curios capability and its recipe.
 */
package com.melnetia.vampiredagger;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.event.CuriosEventHandler;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class AmuletGameTests {
    /**
     * Throws if the player has no Curios inventory, so a broken Curios setup fails the test at
     * once instead of passing silently.
     */
    static ICuriosItemHandler inventory(ServerPlayer player) { return CuriosApi.getCuriosInventory(player).resolve().orElseThrow(); }
    /**
     * A fresh handler is built on each call and fed one tick event, which is the step where Curios
     * notices changed slots and applies or removes modifiers.
     */
    static void tick(ServerPlayer player) { new CuriosEventHandler().tick(new LivingEvent.LivingTickEvent(player)); }
    /**
     * A null id clears the slot, so the same helper both equips and unequips, and the trailing
     * tick makes the change take effect before the caller asserts.
     */
    static void wear(ServerPlayer player, String id) {
        inventory(player).getStacksHandler("necklace").orElseThrow().getStacks()
                .setStackInSlot(0, id == null ? ItemStack.EMPTY : new ItemStack(Expedition.get(id)));
        tick(player);
    }
    /**
     * The label carries both numbers, so a failure shows how far off the value was.
     */
    static void near(GameTestHelper helper, double actual, double expected, String label) {
        helper.m_246336_(Math.abs(actual - expected) < 0.0001, label + " (" + actual + " vs " + expected + ")");
    }

    @GameTest(m_177046_ = "empty")
    public static void realCuriosModifiersEquipRemoveAndDoNotAccumulate(GameTestHelper helper) {
        // Parallel arrays: index i pairs an amulet id with the attribute it changes and the amount
        // AmuletItem assigns to it.
        var player = ExpeditionGameTests.player(helper);
        var ids = new String[]{"vitality_amulet", "silver_ward_amulet", "ash_anchor_amulet", "deep_current_amulet", "wolf_fang_amulet", "moon_eye_amulet"};
        var attributes = new Attribute[]{Attributes.f_22276_, Attributes.f_22284_,
                Attributes.f_22278_, ForgeMod.SWIM_SPEED.get(), Attributes.f_22279_, Attributes.f_22286_};
        var values = new double[]{4, 2, .2, .2, .08, 1};
        for (int i = 0; i < ids.length; i++) {
            // The baseline is read before the first cycle and compared again after each removal,
            // so any leftover modifier would show up as drift.
            double base = player.m_21133_(attributes[i]);
            // Three equip and remove rounds check that modifiers neither pile up nor leak across
            // cycles. With a base of 1.0, the deep current amulet should give 1.2 each time, not
            // 1.2 and then 1.44.
            for (int cycle = 0; cycle < 3; cycle++) {
                wear(player, ids[i]);
                // Swim and movement speed amulets multiply the base value; the others add to it.
                double expected = i == 3 || i == 4 ? base * (1 + values[i]) : base + values[i];
                near(helper, player.m_21133_(attributes[i]), expected, "Equipped modifier: " + ids[i]);
                // An extra tick with nothing changed must leave the value as it was, so the
                // modifier is reapplied rather than added again.
                tick(player);
                near(helper, player.m_21133_(attributes[i]), expected, "No tick stacking: " + ids[i]);
                wear(player, null);
                near(helper, player.m_21133_(attributes[i]), base, "Removal restores baseline: " + ids[i]);
            }
        }
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void heldCosmeticAndDuplicateAmuletsDoNotGrantStats(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        double health = player.m_21233_();
        var offhandAmulet = new ItemStack(Expedition.get("vitality_amulet"));
        var item = (AmuletItem) offhandAmulet.m_41720_();
        // The amulet is only held in the offhand, not placed in a Curios slot, so no bonus is
        // expected.
        player.m_21008_(InteractionHand.OFF_HAND, offhandAmulet);
        tick(player);
        near(helper, player.m_21233_(), health, "Offhand gives no bonus");

        // A copy goes into the cosmetic necklace slot, so only the cosmetic path is tested here.
        inventory(player).getStacksHandler("necklace").orElseThrow().getCosmeticStacks()
                .setStackInSlot(0, offhandAmulet.m_41777_());
        tick(player);
        near(helper, player.m_21233_(), health, "Cosmetic slot gives no bonus");
        helper.m_246336_(!Amulets.wearing(player, "vitality_amulet"), "Cosmetic slot does not count as equipped");
        // The fourth SlotContext argument marks the slot as cosmetic, and getAttributeModifiers
        // returns an empty map for that case.
        helper.m_246336_(item.getAttributeModifiers(new SlotContext("necklace", player, 0, true, true),
                UUID.randomUUID(), offhandAmulet).isEmpty(), "Cosmetic modifiers are empty");
        // The cosmetic slot is emptied so that only the functional slot holds the amulet during
        // the duplicate checks.
        inventory(player).getStacksHandler("necklace").orElseThrow().getCosmeticStacks()
                .setStackInSlot(0, ItemStack.EMPTY);

        wear(player, "vitality_amulet");
        // With the amulet in necklace slot 0, findFirstCurio returns index 0, so canEquip refuses
        // index 1.
        helper.m_246336_(!item.canEquip(new SlotContext("necklace", player, 1, false, true), offhandAmulet),
                "No duplicate in a second functional slot");
        helper.m_246336_(!item.canEquip(new SlotContext("ring", player, 0, false, true), offhandAmulet),
                "Necklace cannot go in a ring slot");
        wear(player, null);
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void healthRemovalAndOtherPotionEffectsAreSafe(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        float normalMax = player.m_21233_();
        wear(player, "vitality_amulet");
        // Health is raised to the boosted maximum, so removal must pull it back down through
        // onUnequip.
        player.m_21153_(player.m_21233_());
        wear(player, null);
        near(helper, player.m_21223_(), normalMax, "Removing vitality clamps extra health");

        // A potion effect from outside the amulets, at level 1, must still be present at the same
        // level after a stat amulet comes off.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 1));
        wear(player, "wolf_fang_amulet");
        wear(player, null);
        helper.m_246336_(player.m_21023_(MobEffects.f_19596_)
                && player.m_21124_(MobEffects.f_19596_).m_19564_() == 1,
                "Removing a stat amulet preserves external potions");
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void accessorySaveClearRestoreKeepsOneBonus(GameTestHelper helper) {
        var first = ExpeditionGameTests.player(helper);
        // The second player never wears anything, so its maximum health serves as the unboosted
        // baseline for both players.
        var second = ExpeditionGameTests.player(helper);
        float base = second.m_21233_();
        wear(first, "vitality_amulet");
        // Passing true also clears the first player's slots, which the next assertion confirms by
        // expecting the bonus to be gone.
        var saved = inventory(first).saveInventory(true);
        tick(first);
        near(helper, first.m_21233_(), base, "Clearing saved equipment removes its bonus");

        // Restoring the same saved data into the second player must apply the vitality bonus of 4
        // exactly once.
        inventory(second).loadInventory(saved.m_6426_());
        tick(second);
        near(helper, second.m_21233_(), base + 4, "Restored necklace applies once");
        // A second load over already-restored data must replace the slots, not add a second
        // modifier.
        inventory(second).loadInventory(saved.m_6426_());
        tick(second);
        near(helper, second.m_21233_(), base + 4, "Loading again never doubles the bonus");

        wear(second, null);
        first.m_146870_();
        second.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void featherOnlyReducesFallWhenWorn(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        // The fall events use distance 10 and a multiplier of 1, so the expected multiplier after
        // the handler is either 1 or 0.75.
        var absent = new LivingFallEvent(player, 10, 1);
        Amulets.fall(absent);
        near(helper, absent.getDamageMultiplier(), 1, "Unequipped fall damage unchanged");

        wear(player, "grave_feather_amulet");
        var worn = new LivingFallEvent(player, 10, 1);
        Amulets.fall(worn);
        near(helper, worn.getDamageMultiplier(), 0.75, "Worn feather reduces fall damage");
        wear(player, null);
        var removed = new LivingFallEvent(player, 10, 1);
        Amulets.fall(removed);
        near(helper, removed.getDamageMultiplier(), 1, "Removal ends protection");
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void bloodPactRequiresVampireMeleeAndKeepsCooldownOnSwap(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        // A separate target entity receives the damage, while the player is the source that the
        // handler checks.
        var target = EntityType.f_20557_.m_20615_(helper.m_177100_());
        target.m_21153_(target.m_21233_());
        wear(player, "blood_pact_amulet");
        // Health 10 is below the maximum, because bloodPact returns early at full health.
        player.m_21153_(10);
        // Direct melee damage of 10 from the player. For a player who fails the infection check,
        // nothing heals.
        var human = new LivingDamageEvent(target, player.m_269291_().m_269075_(player), 10);
        Amulets.bloodPact(human);
        near(helper, player.m_21223_(), 10, "Human cannot use blood pact");

        // The same hit is expected to heal after this call, which is what separates the vampire
        // case from the human case.
        VampireSkills.action(player, -1);
        player.m_21153_(10);
        Amulets.bloodPact(human);
        // 10 damage times 0.05 gives 0.5, under the cap of 1, so health goes from 10 to 10.5.
        near(helper, player.m_21223_(), 10.5, "Five percent of real melee damage heals");
        Amulets.bloodPact(human);
        // The first heal set the cooldown 40 game ticks ahead, and no time passes within this
        // test, so the repeated hit is refused.
        near(helper, player.m_21223_(), 10.5, "Repeated hit in cooldown cannot heal");

        wear(player, null);
        // The cooldown is kept in the player's data, not on the stack, so re-equipping still finds
        // it active.
        wear(player, "blood_pact_amulet");
        Amulets.bloodPact(human);
        near(helper, player.m_21223_(), 10.5, "Swapping necklace does not reset cooldown");

        // The cooldown is cleared, so the indirect source alone explains why the next hit gives no
        // heal.
        Vampirism.data(player).m_128356_("amuletBloodReady", 0);
        var indirect = new LivingDamageEvent(target, player.m_269291_().m_269104_(player, player), 10);
        Amulets.bloodPact(indirect);
        near(helper, player.m_21223_(), 10.5, "Indirect magic does not heal");

        // The target has 2 health left, so the test expects the 100 damage to count as 2: 2 times
        // 0.05 gives 0.1, raising health from 10.5 to 10.6.
        target.m_21153_(2);
        Amulets.bloodPact(new LivingDamageEvent(target, player.m_269291_().m_269075_(player), 100));
        near(helper, player.m_21223_(), 10.6, "Overkill is capped by target remaining health");
        wear(player, null);
        target.m_146870_();
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void amuletsHaveCuriosTagsRecipesAndGuidePages(GameTestHelper helper) {
        TagKey<Item> necklaceTag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", "necklace"));
        // Every listed id must be a single-stack item with the curios necklace tag, must have the
        // Curios capability attached, and must have a recipe under the vampiredagger namespace
        // with the same path.
        for (String id : Amulets.IDS) {
            var stack = new ItemStack(Expedition.get(id));
            helper.m_246336_(stack.m_41741_() == 1 && stack.m_204117_(necklaceTag), "Unique necklace with Curios tag: " + id);
            helper.m_246336_(CuriosApi.getCurio(stack).isPresent(), "Curios capability attached: " + id);
            helper.m_246336_(helper.m_177100_().m_7465_()
                    .m_44043_(new ResourceLocation("vampiredagger", id)).isPresent(), "Craft recipe: " + id);
        }
        // The guide's pages list must hold exactly 80 entries, so adding or removing a page
        // changes this expected count.
        helper.m_246336_(GuideBook.create().m_41783_().m_128437_("pages", 8).size() == 80,
                "Guide includes new amulet chapters and final dedication");
        helper.m_177412_();
    }
}
