/*
 * Forge game tests for the mod's pack, hunter-order, gear, portal and story logic. Each test
 * builds a fake player with ExpeditionGameTests.player and often writes flags straight into the
 * per-player CompoundTag from Vampirism.data, skipping the normal progression. It then calls the
 * mod's entry points (WolfPack, OrderStory, InventoryPayment, PortalRestoration and others) and
 * checks the outcomes with messaged assertions. Each test ends by discarding the entities it
 * created and then calling the helper's final completion method, so later tests start with no
 * leftover mobs or players.
 */
package com.melnetia.vampiredagger;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * PrefixGameTestTemplate(false) stops the class name from being added in front of template names,
 * so every test's "empty" names its structure directly.
 */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class Dawn2GameTests {
    /**
     * Spawns a pack envoy and places the player next to it. Tests that call WolfPack.action pass
     * the envoy's entity id, so this envoy is the one the action is aimed at.
     */
    private static PackEnvoy envoy(GameTestHelper h, ServerPlayer p) {
        PackEnvoy npc = (PackEnvoy) ((EntityType) OrderContent.ENVOY.get()).m_20615_(h.m_177100_());
        BlockPos pos = h.m_177449_(new BlockPos(2, 2, 2));
        // Resets a box from pos-(1,1,1) to pos+(4,3,3) to one block's default state, so leftover
        // blocks in the template cannot overlap the envoy or the player.
        for (BlockPos q : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(4, 3, 3))) {
            h.m_177100_().m_46597_(q, Blocks.f_50016_.m_49966_());
        }
        npc.m_7678_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 0, 0);
        h.m_177100_().m_7967_(npc);
        // The player stands one block along x from the envoy. remotePackAdmissionDenied later
        // moves the player to 50 blocks away to test the opposite case.
        p.m_6034_(npc.m_20185_() + 1, npc.m_20186_(), npc.m_20189_());
        return npc;
    }

    /**
     * Wrapper that every pack test uses instead of calling WolfPack.action directly.
     */
    private static void action(ServerPlayer p, int op, int id, int npc) {
        // Removes the "packInputAt" entry before each call, so several scripted calls in the same
        // tick all start without that stored value.
        Vampirism.data(p).m_128473_("packInputAt");
        WolfPack.action(p, op, id, npc);
    }

    @GameTest(m_177046_ = "empty")
    public static void packAdmissionAndFactionExclusion(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        PackEnvoy npc = envoy(h, p);

        // No trial flags are set yet, so the membership check after op 13 must fail.
        action(p, 13, 0, npc.m_19879_());
        h.m_246336_(!WolfPack.member(p), "Trials required");

        action(p, 11, 0, npc.m_19879_());
        // Three items are split across the player: 1 in inventory slot 1 and 2 in the offhand. The
        // count of 0 afterwards shows that the offhand share was also taken.
        p.m_150109_().m_6836_(1, new ItemStack(Items.f_42579_, 1));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42579_, 2));
        action(p, 12, 0, npc.m_19879_());
        h.m_246336_(InventoryPayment.count(p, Items.f_42579_) == 0,
                "Trial consumes split payment including offhand");

        // Sets "packDenFound" directly rather than by exploring, so the second trial call (id 2)
        // can pass. The following op 13 is then expected to admit the player with rank 1 at index
        // 0.
        Vampirism.data(p).m_128379_("packDenFound", true);
        action(p, 12, 2, npc.m_19879_());
        action(p, 13, 0, npc.m_19879_());
        h.m_246336_(WolfPack.member(p) && WolfPack.rank(p, 0) == 1, "Two trials admit recruit");

        // Infects the player and then runs VampireSkills.action with -1 while they are a pack
        // member. The assertion expects infection to be undone and membership kept.
        Vampirism.infect(p); VampireSkills.action(p, -1);
        h.m_246336_(!Vampirism.infected(p) && WolfPack.member(p), "Cannot mix pack and vampire factions");
        action(p, 14, 0, npc.m_19879_());
        h.m_246336_(!WolfPack.member(p), "Envoy can release player");
        // The same VampireSkills call is repeated after op 14 removed membership. This time the
        // infection must stay.
        VampireSkills.action(p, -1);
        h.m_246336_(Vampirism.infected(p), "Can choose vampires after leaving");
        npc.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void remotePackAdmissionDenied(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        PackEnvoy npc = envoy(h, p);
        // Both trial flags are set by hand so that distance is the only thing blocking admission.
        Vampirism.data(p).m_128379_("packTrial0", true);
        Vampirism.data(p).m_128379_("packTrial2", true);
        p.m_6034_(npc.m_20185_() + 50, npc.m_20186_(), npc.m_20189_());
        action(p, 13, 0, npc.m_19879_());
        h.m_246336_(!WolfPack.member(p), "Remote join denied");
        npc.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hunterCannotJoinPack(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        PackEnvoy npc = envoy(h, p);
        CompoundTag d = Vampirism.data(p);
        // Order membership is set together with both trial flags, so the failed join can only come
        // from the order check.
        d.m_128379_("orderMember", true); d.m_128379_("packTrial0", true); d.m_128379_("packTrial2", true);
        action(p, 13, 0, npc.m_19879_());
        h.m_246336_(!WolfPack.member(p), "Order membership blocks joining pack");
        npc.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void wolfFormHasCostsExpiryAndNoFreeFlight(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        CompoundTag d = Vampirism.data(p);
        // Starts at 100 rage with skill level 1. The single cast below is expected to leave 90, so
        // the form costs 10 rage, and flight must stay off.
        d.m_128379_("packMember", true); d.m_128405_("packSkill0", 1); d.m_128405_("packRage", 100);
        WolfPack.power(p, 0, true);
        h.m_246336_(WolfPack.form(p) && d.m_128451_("packRage") == 90 && !p.m_150110_().f_35936_,
                "Beast form spends rage, grants no flight");
        // A second cast right after the first, with no reset in between, must end the form.
        WolfPack.power(p, 0, true);
        h.m_246336_(!WolfPack.form(p), "Recast stops form even during cooldown");
        // "packReady0" is zeroed so the third cast can start the form again. "wolfUntil" is then
        // zeroed, so the END-phase player tick runs with a zero deadline and is expected to clear
        // the form.
        d.m_128356_("packReady0", 0); WolfPack.power(p, 0, true); d.m_128356_("wolfUntil", 0);
        WolfPack.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        h.m_246336_(!WolfPack.form(p), "Expired form is cleared");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void wolfClawsDoNotInheritHeldDaggerLifeSteal(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); PackEnvoy npc = envoy(h, p);
        Vampirism.data(p).m_128379_("packMember", true); Vampirism.data(p).m_128379_("wolfForm", true);
        // Health is set to 10 and the vampire dagger is put in the main hand. An exact 10 after
        // the attack shows that no healing came from the held dagger.
        Vampirism.data(p).m_128405_("packSkill0", 1); p.m_21153_(10);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack((ItemLike) VampireDaggerMod.VAMPIRE_DAGGER.get()));
        Pig pig = EntityType.f_20510_.m_20615_(h.m_177100_());
        pig.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
        // The attack event is built by hand and passed straight to WolfPack.attack. Cancelling the
        // event plus the pig's lowered health shows that the handler dealt the damage itself.
        var event = new AttackEntityEvent(p, pig);
        WolfPack.attack(event);
        h.m_246336_(event.isCanceled() && pig.m_21223_() < pig.m_21233_(), "Beast attacks with claws");
        h.m_246336_(p.m_21223_() == 10F, "Hidden dagger cannot add life steal");
        WolfPack.stop(p); pig.m_146870_(); npc.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void packAlliesAndHunterEnemies(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); Vampirism.data(p).m_128379_("packMember", true);
        Werewolf wolf = (Werewolf) ((EntityType) OrderContent.WOLVES.get("werewolf_tracker").get()).m_20615_(h.m_177100_());
        HunterGeneral hunter = (HunterGeneral) ((EntityType) OrderContent.GENERAL.get()).m_20615_(h.m_177100_());
        h.m_246336_(wolf.m_7307_(p), "Wolves recognize pack member");
        // A 5-point hit from the pack member must be refused by the werewolf.
        h.m_246336_(!wolf.m_6469_(p.m_269291_().m_269075_(p), 5), "Pack friendly fire blocked");
        // Two checks on the hunter general: it must not treat the pack member as allied, and the
        // second check must pass, which the message describes as treating the player as an enemy.
        h.m_246336_(!hunter.m_7307_(p) && hunter.m_6779_(p), "Hunters recognize enemy faction");
        wolf.m_146870_(); hunter.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void inventoryPaymentIsAtomic(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        // 2 ingots in slot 1 plus 1 in the offhand gives 3 in total, exactly the amount requested
        // below.
        p.m_150109_().m_6836_(1, new ItemStack(Expedition.get("silver_ingot"), 2));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Expedition.get("silver_ingot"), 1));
        // The ingots are enough, but the player has none of the second item. Because the whole
        // payment is refused, the ingot count must stay at 3.
        h.m_246336_(!InventoryPayment.pay(p, Map.of(Expedition.get("silver_ingot"), 3, Items.f_42454_, 1)),
                "Missing second ingredient rejects payment");
        h.m_246336_(InventoryPayment.count(p, Expedition.get("silver_ingot")) == 3,
                "Rejected payment consumes nothing");
        h.m_246336_(InventoryPayment.pay(p, Map.of(Expedition.get("silver_ingot"), 3))
                && InventoryPayment.count(p, Expedition.get("silver_ingot")) == 0,
                "Offhand counted and consumed consistently");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void scoutSetReducesStaminaCost(GameTestHelper h) {
        // Measures the base cost for ability 0, level 1, before any armor is worn. Each piece of
        // armor is then looked up by the "scout_" prefix plus the armor type's name.
        FakePlayer p = ExpeditionGameTests.player(h); int before = SilverOrder.cost(p, 0, 1);
        for (ArmorItem.Type type : ArmorItem.Type.values())
            p.m_8061_(type.m_266308_(), new ItemStack(Expedition.get("scout_" + type.m_266355_())));
        h.m_246336_(HunterArmor.full(p, "scout") && SilverOrder.cost(p, 0, 1) == before - 5,
                "Full scout set has its documented bonus");
        // Taking off only the helmet must bring the cost back up by the full 5.
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        h.m_246336_(SilverOrder.cost(p, 0, 1) == before, "Partial set has no full-set bonus");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void inquisitorArmorMitigatesNightEnemies(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); Vampirism.data(p).m_128379_("orderMember", true);
        for (ArmorItem.Type type : ArmorItem.Type.values())
            p.m_8061_(type.m_266308_(), new ItemStack(Expedition.get("inquisitor_" + type.m_266355_())));
        VampireEntity vampire = (VampireEntity) ((EntityType) VampireDaggerMod.VAMPIRE.get()).m_20615_(h.m_177100_());
        // 10 damage from the vampire is reduced to 9 by the inquisitor set. The check allows a
        // small floating-point tolerance.
        var hit = new LivingHurtEvent(p, p.m_269291_().m_269333_(vampire), 10);
        HunterArmor.defense(hit);
        h.m_246336_(Math.abs(hit.getAmount() - 9F) < 0.001,
                "Inquisitor set reduces night-creature damage by ten percent");
        vampire.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void launcherLoadsExactlyOneAspenBolt(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); var weapon = (StakeLauncher) Expedition.get("stake_launcher");
        ItemStack stack = new ItemStack(weapon); p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.m_150109_().m_6836_(1, new ItemStack(Expedition.get("aspen_bolt"), 3));
        weapon.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        // The reload deadline must be the current game time plus 120 ticks, which is six seconds
        // at 20 ticks per second.
        h.m_246336_(stack.m_41783_().m_128454_("reloadUntil") == h.m_177100_().m_46467_() + 120L,
                "Six-second reload");
        // Sets the deadline to the current time so the next inventory tick finishes reloading. The
        // test expects 1 round loaded and the bolt stack to drop from 3 to 2.
        stack.m_41783_().m_128356_("reloadUntil", h.m_177100_().m_46467_());
        weapon.m_6883_(stack, h.m_177100_(), p, 0, true);
        h.m_246336_(ArsenalRanged.rounds(stack) == 1 && InventoryPayment.count(p, Expedition.get("aspen_bolt")) == 2,
                "One bolt loaded, one consumed");
        // Using the weapon again fires the loaded round, leaving 0 rounds and the "loaded" flag
        // false.
        weapon.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(ArsenalRanged.rounds(stack) == 0 && !stack.m_41783_().m_128471_("loaded"),
                "Shot empties launcher");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void portalRestorationDoesNotConsumeTwice(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        BlockPos base = h.m_177449_(new BlockPos(3, 2, 3));
        // Clears x -3..3, y 0..7, z -1..2 around the base for the frame. The player stands 4
        // blocks along z from the base, outside this box.
        for (BlockPos q : BlockPos.m_121940_(base.m_7918_(-3, 0, -1), base.m_7918_(3, 7, 2)))
            h.m_177100_().m_46597_(q, Blocks.f_50016_.m_49966_());
        p.m_6034_(base.m_123341_(), base.m_123342_(), base.m_123343_() + 4);
        // Places one block inside the frame area. Checking that it is unchanged after the failed
        // rebuild shows that nothing was modified without supplies.
        h.m_177100_().m_46597_(base.m_7918_(-2, 0, 0), Blocks.f_50723_.m_49966_());
        h.m_246336_(!PortalRestoration.rebuild(p, base)
                && h.m_177100_().m_8055_(base.m_7918_(-2, 0, 0)).m_60713_(Blocks.f_50723_),
                "Missing supplies leave ruin untouched");
        // Supplies are 18 bricks, one altar and 2 crystals. The crystals are in the offhand, so
        // both counting and consumption must include that hand.
        p.m_150109_().m_6836_(1, new ItemStack((ItemLike) Expansion.BRICKS.get(), 18));
        p.m_150109_().m_6836_(2, new ItemStack((ItemLike) Expansion.ALTAR.get()));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Expedition.get("noctite_crystal"), 2));
        h.m_246336_(PortalRestoration.rebuild(p, base), "Supplies restore frame");
        h.m_246336_(RitualAltarBlock.frame(h.m_177100_(), base, Direction.EAST),
                "Restored frame matches real activation rules");
        // A rebuild on the already restored frame must fail, and the crystal count must stay at 0
        // instead of going negative or being charged twice.
        h.m_246336_(!PortalRestoration.rebuild(p, base), "Restored ruin cannot charge again");
        h.m_246336_(InventoryPayment.count(p, Expedition.get("noctite_crystal")) == 0,
                "Crystals consumed once");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void storyRewardsAreSequentialAndUnique(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); HunterGeneral general = (HunterGeneral) ((EntityType) OrderContent.GENERAL.get()).m_20615_(h.m_177100_());
        BlockPos pos = h.m_177449_(new BlockPos(2, 2, 2));
        general.m_7678_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 0, 0);
        h.m_177100_().m_7967_(general); p.m_6034_(general.m_20185_() + 1, general.m_20186_(), general.m_20189_());
        // Both order flags are set directly so that chapter 0 of the story can be claimed at once.
        CompoundTag d = Vampirism.data(p); d.m_128379_("orderMember", true); d.m_128379_("orderPortalExplored", true);
        OrderStory.action(p, 17, 0, general.m_19879_());
        int count = InventoryPayment.count(p, Expedition.get("silver_halberd"));
        // Claiming chapter 0 twice must still leave exactly one halberd.
        OrderStory.action(p, 17, 0, general.m_19879_());
        h.m_246336_(count == 1 && InventoryPayment.count(p, Expedition.get("silver_halberd")) == 1,
                "Chapter rewards paid once");
        // Asking for chapter 2 while at stage 1 must leave "orderStoryStage" at 1.
        OrderStory.action(p, 17, 2, general.m_19879_());
        h.m_246336_(d.m_128451_("orderStoryStage") == 1, "Cannot skip chapters");
        general.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void gearRecipesAreRegistered(GameTestHelper h) {
        // Each id is looked up in the level's recipe manager under the "vampiredagger" namespace,
        // and each missing recipe fails with its own message.
        for (String id : new String[]{"silver_halberd", "blessed_mace", "order_shield", "stake_launcher", "scout_helmet", "inquisitor_chestplate"})
            h.m_246336_(h.m_177100_().m_7465_().m_44043_(new ResourceLocation("vampiredagger", id)).isPresent(),
                    "Recipe " + id);
        h.m_177412_();
    }
}
