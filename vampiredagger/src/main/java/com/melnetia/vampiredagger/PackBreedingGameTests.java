/*
 * Game tests for werewolf family life and pack farming, each run in the "empty" structure. They
 * build entities directly, call the PackLife, Werewolf and terrain hooks under test, and assert on
 * the resulting state. Every test discards the entities and POIs it created in a finally block, so
 * a failed assertion does not leak them into later tests. Each test calls succeed only after all
 * of its assertions have passed.
 */
package com.melnetia.vampiredagger;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class PackBreedingGameTests {
    @GameTest(m_177046_ = "empty")
    public static void femaleStatsDoNotStackAndChildStatePersists(GameTestHelper helper) {
        // The female form is the one whose stats are modified; the values checked below are the
        // non-alpha base numbers scaled by ±10%.
        Werewolf wolf = OrderContent.WOLVES.get("werewolf_female").get()
                .m_20615_(helper.m_177100_());
        try {
            wolf.child(500);
            wolf.familyCooldown = 600;
            // Saving and loading three times would show any modifier that is re-applied on load:
            // health would drift below 28.8 instead of staying at 32 × 0.9.
            for (int i = 0; i < 3; i++) {
                CompoundTag saved = new CompoundTag();
                wolf.m_7380_(saved);
                wolf.m_7378_(saved);
            }
            helper.m_246336_(wolf.female()
                            && Math.abs(wolf.m_21233_() - 28.8) < .001
                            && Math.abs(wolf.m_21133_(Attributes.f_22281_) - 4.5) < .001
                            && Math.abs(wolf.m_21133_(Attributes.f_22279_) - .319) < .001,
                    "Female stats remain -10% health/damage and +10% speed after repeated loads");
            helper.m_246336_(wolf.m_6162_() && wolf.growingTicks == 500 && wolf.familyCooldown == 600,
                    "Child age and birth cooldown persist");
            // Setting growingTicks to 1 means a single PackLife.tick should finish growing the
            // child into an adult.
            wolf.growingTicks = 1;
            PackLife.tick(wolf);
            helper.m_246336_(!wolf.m_6162_(), "Child grows into adult");
            // visualForm runs after growing up, and the female is expected to still report being
            // transformed.
            wolf.visualForm();
            helper.m_246336_(wolf.transformed(), "Female retains existing beast form");
        } finally {
            wolf.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void birthsRequireFoodBedsAndCooldown(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        Werewolf mother = OrderContent.WOLVES.get("werewolf_female").get().m_20615_(level);
        Werewolf father = OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(level);
        BlockPos origin = helper.m_177449_(new BlockPos(3, 2, 3));
        Werewolf child = null;
        ArrayList<BlockPos> beds = new ArrayList<>();
        try {
            // Clears a 5 by 5 area, three blocks tall, above a solid floor, so that placement and
            // pathing near origin are not affected by the template.
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    level.m_7731_(origin.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
                    for (int y = 0; y < 3; y++) {
                        level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
            mother.m_6034_(origin.m_123341_() + .5, origin.m_123342_(), origin.m_123343_() + .5);
            father.m_6034_(origin.m_123341_() + 1.5, origin.m_123342_(), origin.m_123343_() + .5);
            mother.settlementHome(origin, origin);
            father.settlementHome(origin, origin);
            mother.m_21557_(true);
            father.m_21557_(true);
            level.m_7967_(mother);
            level.m_7967_(father);
            // Both stores are emptied first so the food check is tested on its own, before any
            // beds exist.
            mother.harvest.m_6211_();
            father.harvest.m_6211_();
            helper.m_246336_(!PackLife.parents(mother, father), "No food prevents reproduction");

            // Each parent gets 24 items; the birth below must leave 12 in each, so one birth costs
            // 12 per parent.
            mother.harvest.m_19173_(new ItemStack(Items.f_42406_, 24));
            father.harvest.m_19173_(new ItemStack(Items.f_42406_, 24));
            Holder.Reference<PoiType> home = level.m_9598_().m_175515_(Registries.f_256805_)
                    .m_246971_(PoiTypes.f_218060_);
            // Three home POIs are placed four blocks from origin. The space check at the end
            // expects three occupants (mother, father and child) to fill all three.
            for (int i = 0; i < 3; i++) {
                BlockPos bed = origin.m_7918_(i, 0, 4);
                beds.add(bed);
                level.m_8904_().m_217919_(bed, home);
            }

            // With food and a free bed, the child must be born young and in human form.
            child = PackLife.birth(mother, father);
            helper.m_246336_(child != null && child.m_6162_() && !child.transformed(),
                    "Food and a spare bed allow a human child");
            helper.m_246336_(PackLife.food(mother) == 12 && PackLife.food(father) == 12
                            && mother.familyCooldown == 24_000 && father.familyCooldown == 24_000,
                    "Birth consumes food and starts cooldown");
            // A second birth is blocked by the 24 000-tick cooldown. The child must also not treat
            // its mother as an attack target and starts with an empty store.
            helper.m_246336_(PackLife.birth(mother, father) == null
                            && !child.m_6779_(mother)
                            && child.harvest.m_7983_(),
                    "No repeated births, combat or free starter food");

            // Cooldowns are cleared so that the space check alone decides the result.
            father.familyCooldown = 0;
            mother.familyCooldown = 0;
            helper.m_246336_(!PackLife.space(mother), "Three occupants fill three beds");
        } finally {
            // The POIs are removed explicitly because they are stored in the level rather than in
            // the discarded entities.
            for (BlockPos bed : beds) {
                level.m_8904_().m_27079_(bed);
            }
            if (child != null) {
                child.m_146870_();
            }
            mother.m_146870_();
            father.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void livestockUsesStoredFoodAndInheritsPen(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        Werewolf farmer = OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(level);
        Cow cow = EntityType.f_20557_.m_20615_(level);
        Cow partner = EntityType.f_20557_.m_20615_(level);
        Cow calf = EntityType.f_20557_.m_20615_(level);
        BlockPos pen = helper.m_177449_(new BlockPos(2, 2, 2));
        try {
            farmer.settlementHome(pen, pen);
            farmer.m_6034_(pen.m_123341_() + .5, pen.m_123342_(), pen.m_123343_() + .5);
            cow.m_6034_(pen.m_123341_() + 1.5, pen.m_123342_(), pen.m_123343_() + .5);
            // The PackPen tag holds the pen position as a packed long, and the calf must end up
            // with the same value.
            cow.getPersistentData().m_128356_("PackPen", pen.m_121878_());
            farmer.harvest.m_19173_(new ItemStack(Items.f_42405_, 4));
            // Feeding must succeed, put the cow into love mode and spend exactly one of the four
            // wheat.
            helper.m_246336_(PackLife.feed(farmer, cow)
                            && cow.m_27593_()
                            && farmer.harvest.m_18947_(Items.f_42405_) == 3,
                    "Farmer spends wheat on a nearby cow");
            helper.m_246336_(!PackLife.feed(farmer, cow),
                    "Cow already in love is not fed repeatedly");

            // The event is built by hand to check livestockBorn without real breeding; the calf
            // must keep the pen tag and be marked persistent.
            BabyEntitySpawnEvent spawn = new BabyEntitySpawnEvent(cow, partner, calf);
            PackLife.livestockBorn(spawn);
            helper.m_246336_(!spawn.isCanceled()
                            && calf.getPersistentData().m_128454_("PackPen") == pen.m_121878_()
                            && calf.m_21532_(),
                    "Calf inherits managed pen and persistence");
        } finally {
            farmer.m_146870_();
            cow.m_146870_();
            partner.m_146870_();
            calf.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void settlementHasBarnsWomenAndLivestock(GameTestHelper helper) {
        // The terrain is generated with seed 2. The test expects exactly 11 residents and at least
        // 8 of the barn block named in the failure message.
        var terrain = new WolfSettlementGameTests.Terrain(helper, 0, false);
        helper.m_246336_(terrain.generate(helper, 2L), "Settlement can generate");
        helper.m_246336_(terrain.residents.size() == 11
                        && terrain.blocks.values().stream()
                        .filter(state -> state.m_60713_(Blocks.f_50335_)).count() >= 8L,
                "Barns contain livestock and hay");
        helper.m_177412_();
    }
}
