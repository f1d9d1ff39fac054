/*
 * Game tests for the hunter crossbow magazine, dual-wield hand routing and offhand strikes, wild
 * mob specials, and the house builder. Every test gets its player from ExpeditionGameTests.player
 * and calls m_146870_ on that player before it finishes. The magazine tests read the stack's tag
 * keys directly: Magazine, loaded, reloadUntil and the older aspen flag.
 */
package com.melnetia.vampiredagger;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Alpha 9 regression tests. */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class Alpha9GameTests {
    @GameTest(m_177046_ = "empty")
    public static void magazineFiveMixedShots(GameTestHelper helper) {
        // Slot 1 holds 2 silver bolts and slot 2 holds 4 aspen bolts. A five-round magazine takes
        // both silver bolts and 3 aspen bolts, which leaves 1 aspen bolt.
        var player = ExpeditionGameTests.player(helper);
        ItemStack crossbow = new ItemStack(Expedition.get("hunter_crossbow"));
        player.m_21008_(InteractionHand.MAIN_HAND, crossbow);
        player.m_150109_().m_6836_(1, new ItemStack(Expedition.get("silver_bolt"), 2));
        player.m_150109_().m_6836_(2, new ItemStack(Expedition.get("aspen_bolt"), 4));

        var weapon = (ArsenalRanged) crossbow.m_41720_();
        weapon.m_5922_(crossbow, helper.m_177100_(), player);
        helper.m_246336_(ArsenalRanged.rounds(crossbow) == 5 && player.m_150109_().m_8020_(2).m_41613_() == 1,
                "Magazine loads five rounds, including mixed types");
        // The magazine stores 1 for each silver bolt and 2 for each aspen bolt, in the order they
        // were loaded.
        helper.m_246336_(Arrays.equals(crossbow.m_41783_().m_128465_("Magazine"), new int[] {1, 1, 2, 2, 2}),
                "Bolt order retained");

        for (int shot = 0; shot < 5; shot++) {
            // The weapon's cooldown is cleared before each use so all five shots fire within one
            // tick. The round count must fall 4, 3, 2, 1, 0.
            player.m_36335_().m_41527_(weapon);
            weapon.m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
            helper.m_246336_(ArsenalRanged.rounds(crossbow) == 4 - shot, "Exactly one round per shot");
        }
        helper.m_246336_(!crossbow.m_41783_().m_128471_("loaded"), "Empty magazine is unloaded");
        // The aspen stack must still hold 1 bolt after firing, so shots consume only rounds
        // already in the magazine.
        helper.m_246336_(player.m_150109_().m_8020_(2).m_41613_() == 1, "No second ammunition charge per shot");
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 140)
    public static void magazineFiveSecondReload(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        ItemStack firearm = new ItemStack(Expedition.get("hunter_crossbow"));
        var weapon = (ArsenalRanged) firearm.m_41720_();
        player.m_21008_(InteractionHand.OFF_HAND, firearm);
        player.m_150109_().m_6836_(1, new ItemStack(Expedition.get("silver_bolt"), 8));

        weapon.m_7203_(helper.m_177100_(), player, InteractionHand.OFF_HAND);
        long finishesAt = firearm.m_41783_().m_128454_("reloadUntil");
        helper.m_246336_(finishesAt - helper.m_177100_().m_46467_() == 100, "Reload is exactly 100 ticks");
        helper.m_177306_(99, () -> {
            // Slot 40 is the offhand index in the player inventory, which matches where the
            // crossbow is held.
            weapon.m_6883_(firearm, helper.m_177100_(), player, 40, false);
            helper.m_246336_(ArsenalRanged.rounds(firearm) == 0 && player.m_150109_().m_8020_(1).m_41613_() == 8,
                    "No early reload or consumption");
        });
        helper.m_177306_(101, () -> {
            weapon.m_6883_(firearm, helper.m_177100_(), player, 40, false);
            // Completing the reload loads 5 rounds from the 8 bolts, which leaves 3.
            helper.m_246336_(ArsenalRanged.rounds(firearm) == 5 && player.m_150109_().m_8020_(1).m_41613_() == 3,
                    "Offhand reload completes once");
            // A second inventory tick after completion must not take more bolts.
            weapon.m_6883_(firearm, helper.m_177100_(), player, 40, false);
            helper.m_246336_(player.m_150109_().m_8020_(1).m_41613_() == 3, "Repeated tick cannot reload twice");
            player.m_146870_();
            helper.m_177412_();
        });
    }

    @GameTest(m_177046_ = "empty")
    public static void magazineCancelAndLegacy(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        ItemStack firearm = new ItemStack(Expedition.get("hunter_crossbow"));
        var weapon = (ArsenalRanged) firearm.m_41720_();
        player.m_21008_(InteractionHand.MAIN_HAND, firearm);
        player.m_150109_().m_6836_(1, new ItemStack(Expedition.get("silver_bolt"), 2));

        weapon.m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        // The hand is emptied before the tick, so the crossbow is no longer held. The pending
        // reload must then be dropped without taking any of the 2 bolts.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        weapon.m_6883_(firearm, helper.m_177100_(), player, 1, false);
        helper.m_246336_(!firearm.m_41783_().m_128441_("reloadUntil") && player.m_150109_().m_8020_(1).m_41613_() == 2,
                "Unequipping cancels without cost");

        // With only 2 bolts on hand, a direct load fills just 2 rounds rather than failing.
        weapon.m_5922_(firearm, helper.m_177100_(), player);
        helper.m_246336_(ArsenalRanged.rounds(firearm) == 2, "Partial supply loads only available bolts");

        // A fresh stack of the same item carries no Magazine array, only the older loaded and
        // aspen booleans. The round count must read as one.
        ItemStack legacy = new ItemStack(firearm.m_41720_());
        legacy.m_41784_().m_128379_("loaded", true);
        legacy.m_41783_().m_128379_("aspen", true);
        helper.m_246336_(ArsenalRanged.rounds(legacy) == 1, "Old saved crossbow retains one round");
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void dualWieldRouting(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        // Covers four setups: the pistol and the crossbow, each held in either hand opposite the
        // holy blade. Without the crouch flag the blade's hand must be chosen; with it, the ranged
        // hand.
        for (String rangedId : new String[] {"silver_pistol", "hunter_crossbow"}) {
            for (boolean reversed : new boolean[] {false, true}) {
                player.m_21008_(reversed ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                        new ItemStack(Expedition.get(rangedId)));
                player.m_21008_(reversed ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
                        new ItemStack(Expedition.get("holy_blade")));

                player.m_20260_(false);
                helper.m_246336_(DualWield.chosenUseHand(player) == (reversed ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND),
                        "Normal RMB selects holy blade ability");
                player.m_20260_(true);
                helper.m_246336_(DualWield.chosenUseHand(player) == (reversed ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND),
                        "Shift RMB selects ranged weapon");
            }
        }
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void offhandDamageCooldownAndRange(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        // The zombie starts one block east of the player with 20 health, within strike reach.
        BlockPos floor = helper.m_177449_(new BlockPos(2, 2, 2));
        player.m_6034_(floor.m_123341_(), floor.m_123342_(), floor.m_123343_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Expedition.get("holy_blade")));
        Zombie target = EntityType.f_20501_.m_20615_(helper.m_177100_());
        target.m_6034_(floor.m_123341_() + 1, floor.m_123342_(), floor.m_123343_());
        target.m_21153_(20.0F);

        helper.m_246336_(DualWield.strike(player, target), "Offhand sword must damage target");
        float afterFirstHit = target.m_21223_();
        helper.m_246336_(afterFirstHit < 20.0F, "Sword damage applied");
        // A second strike in the same tick must return false and leave health unchanged.
        helper.m_246336_(!DualWield.strike(player, target) && target.m_21223_() == afterFirstHit, "Packet spam cannot bypass cooldown");
        // Removing the cooldown key clears it, so the next rejection can only come from the
        // 10-block distance and not from the cooldown.
        player.getPersistentData().m_128473_("arsenalOffhandNext");
        target.m_6034_(floor.m_123341_() + 10, floor.m_123342_(), floor.m_123343_());
        helper.m_246336_(!DualWield.strike(player, target), "Out of reach attack rejected");
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void mobSpecialSafety(GameTestHelper helper) {
        var bell = Discovery.RESIDENTS.get("blind_bellringer").get().m_20615_(helper.m_177100_());
        var player = ExpeditionGameTests.player(helper);
        BlockPos floor = helper.m_177449_(new BlockPos(3, 2, 3));
        bell.m_6034_(floor.m_123341_(), floor.m_123342_(), floor.m_123343_());
        // The player stands 2 blocks from the bellringer. The special is run while the player is
        // crouched, then while standing.
        player.m_6034_(floor.m_123341_() + 2, floor.m_123342_(), floor.m_123343_());

        player.m_20260_(true);
        float before = player.m_21223_();
        WildAbilities.perform(bell, "blind_bellringer", player);
        // While crouched, the player must lose no health and gain none of the checked effect.
        helper.m_246336_(player.m_21223_() == before && !player.m_21023_(MobEffects.f_19610_),
                "Crouching counters bell wave");

        player.m_20260_(false);
        WildAbilities.perform(bell, "blind_bellringer", player);
        helper.m_246336_(player.m_21023_(MobEffects.f_19610_), "Bell wave applies telegraphed debuff");

        // Effects are cleared so nothing from the bell wave carries into the creative-mode check.
        player.m_21219_();
        player.m_143403_(GameType.CREATIVE);
        // The creative check uses the grave_collector special, with the bellringer as the source,
        // and the checked effect must not be applied.
        WildAbilities.perform(bell, "grave_collector", player);
        helper.m_246336_(!player.m_21023_(MobEffects.f_19613_), "Specials do not target creative players");
        player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void detailedHouseHasClearEntrance(GameTestHelper helper) {
        // All checks use offsets from the house origin. The entrance is the column at z minus 4,
        // three blocks tall, and every block in it must be air. Further probes check a wall block
        // 4 east at height 2, a ridge block 9 up at the center, and a furnishing at (-2, 0, 2).
        BlockPos origin = helper.m_177449_(new BlockPos(5, 2, 5));
        StructureDetail.house(helper.m_177100_(), origin);
        for (int y = 0; y < 3; y++) {
            helper.m_246336_(helper.m_177100_().m_8055_(origin.m_7918_(0, y, -4)).m_60795_(),
                    "Front entrance remains walkable");
        }
        helper.m_246336_(helper.m_177100_().m_8055_(origin.m_7918_(4, 2, 0)).m_60713_(Blocks.f_50365_),
                "House has windows");
        helper.m_246336_(helper.m_177100_().m_8055_(origin.m_7918_(0, 9, 0)).m_60713_(Blocks.f_152561_),
                "House has a pitched ridge");
        helper.m_246336_(helper.m_177100_().m_8055_(origin.m_7918_(-2, 0, 2)).m_60713_(Blocks.f_50618_),
                "House is furnished");
        helper.m_177412_();
    }
}
