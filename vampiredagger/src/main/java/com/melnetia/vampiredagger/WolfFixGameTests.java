/*
 * Game tests that drive the beast form, creative faction bottles and claw tree felling on a fake
 * player inside the "empty" template. Each test gets a player from ExpeditionGameTests.player,
 * usually clears space around it with room, and writes beast state straight into the Vampirism
 * data tag through beast. It then calls WolfPack, WolfBody, WolfTimber or CreativeFactionBottle
 * handlers directly instead of going through the event bus. Every check passes a condition and a
 * message that states the expected behaviour. finally blocks discard the player and any spawned
 * entities so a failing check does not leave them in the level.
 */
package com.melnetia.vampiredagger;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Forge registers these tests under the vampiredagger namespace, and prefixing is turned off, so
 * the "empty" template name is used as written.
 */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class WolfFixGameTests {

    /**
     * Clears a box around the test origin and stands the player in it. The loop covers x and z
     * from -2 to 5 and y from 0 to 5 relative to the origin, which is 8 × 6 × 8 = 384 blocks, each
     * set to Blocks.f_50016_ with flag 2.
     */
    static void room(GameTestHelper helper, ServerPlayer player) {
        BlockPos origin = helper.m_177449_(new BlockPos(2, 2, 2));
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-2, 0, -2), origin.m_7918_(5, 5, 5))) helper.m_177100_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        // The +.5 on x and z puts the player at the centre of the origin block rather than on its
        // corner.
        player.m_6034_(origin.m_123341_() + .5, origin.m_123342_(), origin.m_123343_() + .5);
        // Yaw -90 faces +x. That is where the claw test spawns its pig and where the right-clicked
        // block lies.
        player.m_146922_(-90);
    }
    /**
     * Writes beast flags into the player's data tag: pack membership, wolf form, infection (true
     * makes the beast a hybrid), 100 rage, and rank 1 in pack skills 0 to 4. Keys are only
     * overwritten, never cleared, so cooldown keys from an earlier loop pass survive. Callers
     * remove those keys themselves before reusing a power.
     */
    static void beast(ServerPlayer player, boolean hybrid) {
        CompoundTag root = Vampirism.data(player);
        root.m_128379_("packMember", true);
        root.m_128379_("wolfForm", true);
        root.m_128379_("infected", hybrid);
        root.m_128405_("packRage", 100);
        for (int i = 0; i < 5; i++) root.m_128405_("packSkill" + i, 1);
    }

    @GameTest(m_177046_ = "empty")
    public static void bothBeastsCanHitAndUseBlocks(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        try {
            // Runs the same checks for the pure wolf and then the hybrid on one player. beast
            // rewrites the infection flag and resets rage to 100 at the start of each pass.
            for (boolean hybrid : new boolean[] { false, true }) {
                beast(player, hybrid);
                // Drops the claw readiness key so the second pass's attack is not affected by the
                // first pass's hit.
                Vampirism.data(player).m_128473_("packClawReady");
                Pig pig = EntityType.f_20510_.m_20615_(helper.m_177100_());
                // One block along +x, directly in front of the yaw set just below.
                pig.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
                helper.m_177100_().m_7967_(pig);
                player.m_146922_(-90);
                player.m_146926_(0);
                float health = pig.m_21223_();
                // The event goes straight to WolfPack.attack. Passing needs both results: the
                // event is cancelled and the pig lost health, so the handler must apply claw
                // damage itself.
                AttackEntityEvent attack = new AttackEntityEvent(player, pig);
                WolfPack.attack(attack);
                helper.m_246336_(attack.isCanceled() && pig.m_21223_() < health, "Server applies claws to a non-allied target for wolf and hybrid");
                // The neighbouring block in front of the player, hit on its UP face at the block
                // centre.
                BlockPos target = player.m_20183_().m_122029_();
                PlayerInteractEvent.RightClickBlock use = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, target, new BlockHitResult(Vec3.m_82512_(target), Direction.UP, target, false));
                WolfPack.interact(use);
                // A cancelled right-click event is how the handler refuses placement and block
                // menus.
                helper.m_246336_(use.isCanceled(), "Beast cannot place blocks or open block interfaces");
                // Removes this pass's pig so the hybrid pass spawns and hits a fresh one.
                pig.m_146870_();
            }
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void raisedViewAndBodyRestoreForBothForms(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        try {
            for (boolean hybrid : new boolean[] { false, true }) {
                beast(player, hybrid);
                // Refreshes dimensions after the beast flags change so the raised eye height is
                // recomputed.
                player.m_6210_();
                // The standing beast eye is 2.62, which is the ordinary 1.62 plus 1.0, while the
                // hitbox height stays 1.8.
                helper.m_246336_(Math.abs(player.m_20192_() - 2.62F) < .001 && Math.abs(player.m_20206_() - 1.8F) < .001,
                        "Only eyes move; the original collision height is preserved");
                player.m_20124_(Pose.CROUCHING);
                player.m_6210_();
                // The crouched beast eye is 2.27, which is the vanilla crouch eye of 1.27 plus the
                // same 1.0.
                helper.m_246336_(Math.abs(player.m_20192_() - 2.27F) < .001, "Crouched view is lower");
                // The pose returns to standing before stop, so the restored eye is compared
                // against the standing value of 1.62.
                player.m_20124_(Pose.STANDING);
                WolfPack.stop(player);
                helper.m_246336_(Math.abs(player.m_20192_() - 1.62F) < .001 && Math.abs(player.m_20206_() - 1.8F) < .001,
                        "Returning restores ordinary player camera and dimensions");
            }
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void previousPitchAndSwingAreCopiedForInterpolation(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        // The proxy is created but never added to the level; it only receives copied values.
        Werewolf wolf = OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(helper.m_177100_());
        try {
            player.f_19860_ = 35;
            player.m_146926_(60);
            player.f_20886_ = 170;
            player.f_20885_ = -175;
            player.f_20884_ = 30;
            player.f_20883_ = 40;
            player.f_20920_ = .2F;
            player.f_20921_ = .6F;
            // The proxy should take each of the player values set above exactly as set.
            WolfBody.copyRenderState(player, wolf);
            helper.m_246336_(wolf.f_19860_ == 35 && wolf.m_146909_() == 60 && wolf.f_20886_ == 170
                    && wolf.f_20885_ == -175 && wolf.f_20920_ == .2F && wolf.f_20921_ == .6F,
                    "Proxy keeps old and current angles/swing rather than interpolating from zero each tick");
            // A second copy with the field now 60 must carry 60 over, not the proxy's older 35.
            // That proves each copy reads the player's current values.
            player.f_19860_ = 60;
            player.m_146926_(70);
            WolfBody.copyRenderState(player, wolf);
            helper.m_246336_(wolf.f_19860_ == 60, "Next tick starts exactly at previous endpoint");
        } finally { player.m_146870_(); wolf.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void creativeBottlesSelectFourStatesAndRemainUncraftable(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        // Creative mode is required; the survival test below shows that apply returns false
        // otherwise.
        player.m_143403_(GameType.CREATIVE);
        try {
            for (CreativeFactionBottle.Form form : CreativeFactionBottle.Form.values()) {
                helper.m_246336_(CreativeFactionBottle.apply(player, form), "Creative state switch succeeds");
                // Infection holds only for VAMPIRE and HYBRID. For example, WEREWOLF must give an
                // uninfected player.
                helper.m_246336_(Vampirism.infected(player) == (form == CreativeFactionBottle.Form.VAMPIRE || form == CreativeFactionBottle.Form.HYBRID),
                        "Infection matches selected form");
                // Clan membership holds only for WEREWOLF and HYBRID.
                helper.m_246336_(WolfPack.member(player) == (form == CreativeFactionBottle.Form.WEREWOLF || form == CreativeFactionBottle.Form.HYBRID),
                        "Clan matches selected form");
                if (form == CreativeFactionBottle.Form.VAMPIRE) helper.m_246336_(VampireSkills.rank(player, 4)==3&&VampireSkills.chosen(player),
                        "Vampire bottle unlocks actual ranked abilities");
                // Checked only when apply left the player in the pack, so it covers the werewolf
                // and hybrid bottles.
                if (WolfPack.member(player)) helper.m_246336_(WolfPack.form(player) && WolfPack.rank(player, 2) == 3, "Beast bottles enter form and unlock scent");
                // For example, the HYBRID form gives the id "creative_hybrid_bottle".
                String id = "creative_" + form.name().toLowerCase(Locale.ROOT) + "_bottle";
                helper.m_246336_(helper.m_177100_().m_7465_().m_44043_(new ResourceLocation("vampiredagger", id)).isEmpty(), "Testing bottles have no recipes");
            }
            // HUMAN is applied again after the loop, so the final check does not depend on which
            // form the enum lists last.
            CreativeFactionBottle.apply(player, CreativeFactionBottle.Form.HUMAN);
            helper.m_246336_(!Vampirism.infected(player) && !WolfPack.member(player) && !WolfPack.form(player) && !SilverOrder.member(player), "Human bottle removes all active factions and forms");
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void survivalCannotUseCreativeBottlesAndBeastCanDrinkThem(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        try {
            // The player is still in its default survival mode here, so every form must be
            // refused.
            for (CreativeFactionBottle.Form form : CreativeFactionBottle.Form.values()) helper.m_246336_(!CreativeFactionBottle.apply(player, form), "Survival cannot bypass faction progression");
            player.m_143403_(GameType.CREATIVE);
            // Turns the player into a hybrid beast, so the beast item restrictions apply to the
            // bottle use that follows.
            CreativeFactionBottle.apply(player, CreativeFactionBottle.Form.HYBRID);
            ItemStack bottle = new ItemStack(CreativeFactionBottle.ITEMS.get(CreativeFactionBottle.Form.HUMAN).get());
            player.m_21008_(InteractionHand.MAIN_HAND, bottle);
            PlayerInteractEvent.RightClickItem right = new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
            // Both handlers receive the same event, and neither may cancel it.
            WolfPack.interact(right);
            DualWield.use(right);
            helper.m_246336_(!right.isCanceled(), "Creative bottle is accessible while already transformed");
            // Start of a 20-tick use, which WolfPack.use must leave uncancelled.
            LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(player, bottle, 20);
            WolfPack.use(start);
            helper.m_246336_(!start.isCanceled(), "Beast may finish drinking the testing bottle");
            // Completes the drink by calling the item directly with the stack, the level and the
            // player.
            bottle.m_41720_().m_5922_(bottle, helper.m_177100_(), player);
            // A count that stays at 1 shows the bottle was not consumed.
            helper.m_246336_(!WolfPack.member(player) && bottle.m_41613_() == 1, "Human switch works and creative bottle is reusable");
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void bothPlayerBeastsReceiveLongerCheaperPounceAndPassives(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        try {
            for (boolean hybrid : new boolean[] { false, true }) {
                beast(player, hybrid);
                player.m_6853_(true);
                // Yaw 0 with pitch 65 looks steeply down. The check below still expects 1.30 of
                // horizontal speed, so the pounce ignores downward pitch.
                player.m_146922_(0);
                player.m_146926_(65);
                // Removes the cooldown key left by the previous pass so power 1 fires again.
                Vampirism.data(player).m_128473_("packReady1");
                WolfPack.power(player, 1, true);
                helper.m_246336_(Math.abs(player.m_20184_().m_165924_() - 1.30) < .001
                        && Vampirism.data(player).m_128451_("packRage") == 85, "Longer pounce is horizontal and costs fifteen rage at rank one");
                // The stored ready time minus the current game time must be exactly 75.
                helper.m_246336_(Vampirism.data(player).m_128454_("packReady1") - player.m_9236_().m_46467_() == 75L, "Pounce cooldown is 75 ticks");
                WolfPack.buffs(player);
                helper.m_246336_(player.m_21124_(MobEffects.f_19596_).m_19564_() == 0 && player.m_21124_(MobEffects.f_19603_).m_19564_() == 2,
                        "Speed I and Jump Boost III are applied");
            }
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void scentFindsVanillaHostilesAndHybridFindsWoundedPrey(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        Zombie zombie = EntityType.f_20501_.m_20615_(helper.m_177100_());
        // The zombie stands three blocks along +x, inside the cleared room.
        zombie.m_7678_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_(), 0, 0);
        zombie.m_21557_(true);
        helper.m_177100_().m_7967_(zombie);
        try {
            beast(player, false);
            WolfPack.power(player, 2, true);
            // The pure wolf's scent marks the vanilla zombie and drops rage from 100 to 89, a cost
            // of 11.
            helper.m_246336_(zombie.m_21023_(MobEffects.f_19619_) && Vampirism.data(player).m_128451_("packRage") == 89,
                    "Normal scent reveals vanilla monsters and charges the lower cost");
            // The effect is cleared so the hybrid check can only pass if the second scan applies
            // it again.
            zombie.m_21195_(MobEffects.f_19619_);
            // Health 10 out of the zombie's vanilla maximum of 20 is 50%, under the 60% threshold
            // in the message.
            zombie.m_21153_(10);
            beast(player, true);
            // Removes the cooldown set by the first scan; beast has already reset rage to 100.
            Vampirism.data(player).m_128473_("packReady2");
            WolfPack.power(player, 2, true);
            helper.m_246336_(zombie.m_21023_(MobEffects.f_19619_), "Hybrid scent reveals wounded creatures below sixty percent");
        } finally { zombie.m_146870_(); player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void scentEmptyScanDoesNotSpendRageOrCooldown(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        // Places the player 4 below the level's upper limit above the test origin, away from the
        // structure, so the scan has nothing to find.
        player.m_6034_(helper.m_177449_(BlockPos.f_121853_).m_123341_(), helper.m_177100_().m_151558_() - 4, helper.m_177449_(BlockPos.f_121853_).m_123343_());
        try {
            beast(player, false);
            WolfPack.power(player, 2, true);
            // Rage unchanged at 100 and no packReady2 key means neither the cost nor the cooldown
            // was applied.
            helper.m_246336_(Vampirism.data(player).m_128451_("packRage") == 100
                    && !Vampirism.data(player).m_128441_("packReady2"), "Empty scent gives feedback without charging rage/cooldown");
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void clawsGainDamageOnlyAgainstVanillaHostiles(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        // The mobs below are created but never spawned; clawDamage only reads them.
        beast(player, false);
        Zombie zombie = EntityType.f_20501_.m_20615_(helper.m_177100_());
        Pig pig = EntityType.f_20510_.m_20615_(helper.m_177100_());
        NightMob mod = Expedition.MOBS.get("rusted_guard").get().m_20615_(helper.m_177100_());
        try {
            // The zombie takes 19 and both the pig and the mod mob take 15, so the 4 extra damage
            // depends on the target type.
            helper.m_246336_(WolfPack.clawDamage(player, zombie, false) == 19 && WolfPack.clawDamage(player, pig, false) == 15
                    && WolfPack.clawDamage(player, mod, false) == 15, "Four extra damage applies to vanilla enemies, not passive mobs or mod NPCs");
        } finally { player.m_146870_(); zombie.m_146870_(); pig.m_146870_(); mod.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void treeClawsRespectNaturalTreeAndProtection(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        beast(player, false);
        // The trunk base is two blocks from the player.
        BlockPos base = player.m_20183_().m_122030_(2);
        // Three logs from base to base+2, with a different block placed on top at base+3.
        for (int i = 0; i < 3; i++) level.m_7731_(base.m_6630_(i), Blocks.f_49999_.m_49966_(), 2);
        level.m_7731_(base.m_6630_(3), Blocks.f_50050_.m_49966_(), 2);
        try {
            // Breaks the root through the player's normal game mode handler, so the usual break
            // rules and events apply.
            helper.m_246336_(player.f_8941_.m_9280_(base), "Root breaks using normal permissions");
            // A return of 2 counts the two logs above the root, not the root itself.
            helper.m_246336_(WolfTimber.process(level) == 2 && level.m_8055_(base.m_6630_(2)).m_60795_(), "Claws fell the remaining logs after an actual trunk break");
            for (int i = 0; i < 3; i++) level.m_7731_(base.m_6630_(i), Blocks.f_49999_.m_49966_(), 2);
            // Cancels only the break of the log directly above the base.
            Consumer<BlockEvent.BreakEvent> deny = event -> { if (event.getPos().equals(base.m_7494_())) event.setCanceled(true); };
            // Registered at normal priority without receiving already-cancelled events.
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, BlockEvent.BreakEvent.class, deny);
            try {
                player.f_8941_.m_9280_(base);
                // A return of 0 with the first upper log still present shows the chain stops at
                // the protected log and never reaches base+2.
                helper.m_246336_(WolfTimber.process(level) == 0 && level.m_8055_(base.m_7494_()).m_60713_(Blocks.f_49999_), "Protected additional log remains and stops the chain");
            } finally { MinecraftForge.EVENT_BUS.unregister(deny); }
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void raisedCameraStopsBelowOpaqueCeiling(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        room(helper, player);
        ServerLevel level = helper.m_177100_();
        // Two blocks above the player's feet, lower than the 2.62 raised eye.
        BlockPos above = player.m_20183_().m_6630_(2);
        try {
            beast(player, false);
            level.m_7731_(above, Blocks.f_50069_.m_49966_(), 2);
            player.m_6210_();
            // With the ceiling present, the eye sits between the ordinary 1.62 and 2.0, below the
            // block.
            helper.m_246336_(player.m_20192_() > 1.62 && player.m_20192_() < 2.0F, "Raised view cannot clip through low ceiling");
            // Clearing the ceiling and refreshing must bring back the full 2.62 eye without
            // changing the 1.8 height.
            level.m_7731_(above, Blocks.f_50016_.m_49966_(), 2);
            player.m_6210_();
            helper.m_246336_(Math.abs(player.m_20192_() - 2.62F) < .001 && Math.abs(player.m_20206_() - 1.8F) < .001,
                    "Open space restores one-block camera offset with original hitbox");
        } finally { player.m_146870_(); }
        helper.m_177412_();
    }
}
