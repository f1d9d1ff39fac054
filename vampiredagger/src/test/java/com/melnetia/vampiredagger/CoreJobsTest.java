package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnetia.vampiredagger.client.SkillScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The core vampire jobs (J1..J19) driven from the start, where no passing game test reaches them. */
class CoreJobsTest {
    static Launcher game = StartTest.game();
    static ServerLevel level = game.server.m_129783_();

    /** A player joins and stands at x in open air, facing +x, with the guide book given on joining put away. */
    static ServerPlayer join(String name, double x) {
        ServerPlayer p = game.join(name);
        p.m_7678_(x + 0.5, 70, 0.5, -90, 0);
        p.m_150109_().m_6211_();
        return p;
    }

    static <T extends Entity> T spawn(EntityType<T> type, double x, double y) {
        T e = type.m_20615_(level);
        e.m_6034_(x, y, 0.5);
        if (e instanceof Mob mob) mob.m_21557_(true);
        level.m_7967_(e);
        return e;
    }

    static void ticks(int n) { for (int i = 0; i < n; i++) game.tick(); }

    /** Stone set under the entity's feet; its next tick finds it on the ground. */
    static void stone(Entity e) { level.m_46597_(e.m_20183_().m_7495_(), Blocks.f_50069_.m_49966_()); }

    static Component actionBar() { return Minecraft.m_91087_().f_91065_.overlayMessage; }

    /** The player puts on the whole armour set, piece by piece (see putOn). */
    static void wear(ServerPlayer p, String set) {
        for (ArmorItem.Type type : ArmorItem.Type.values()) putOn(p, set + "_" + type.m_266355_());
    }

    /**
     * The player (the client's) takes the armour piece in its main hand and the user's use click, which the next tick
     * takes, uses it: it is worn, and the hand holds what the slot held.
     */
    static void putOn(ServerPlayer p, String piece) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get(piece)));
        Minecraft.m_91087_().m_91152_(null);
        ClientJobsTest.click(1);
        game.tick();
    }

    /** J1: a dagger hit heals 30 % of the damage dealt, and no more than the target had left. */
    @Test
    void daggerHitHealsThirtyPercentOfDamageUpToTargetHealth() {
        ServerPlayer p = join("j1", 20000);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get()));
        p.m_21153_(10);
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6469_(p.m_269291_().m_269075_(p), 4);
        assertEquals(11.2F, p.m_21223_(), 1e-4F);
        Pig weak = EntityType.f_20510_.m_20615_(level);
        weak.m_21153_(2);
        weak.m_6469_(p.m_269291_().m_269075_(p), 4);
        assertEquals(11.8F, p.m_21223_(), 1e-4F);
        p.m_146870_();
    }

    /**
     * J2: a new draw costs 1 health and brings hunger while held, whose exhaustion (.005 a tick) takes a food point each
     * 800 ticks once saturation is gone; a dagger kill feeds 2 and ends the hunger.
     */
    @Test
    void drawingTheDaggerCostsHealthAndHungerUntilAKill() {
        ServerPlayer p = join("j2", 20100);
        p.m_21153_(10);
        p.m_36324_().m_38705_(10);
        p.m_36324_().m_38717_(0);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get()));
        ticks(2);
        assertEquals(9F, p.m_21223_(), 1e-4F);
        assertNotNull(p.m_21124_(MobEffects.f_19612_));
        ticks(800);
        assertEquals(9, p.m_36324_().m_38702_());
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_21153_(1);
        pig.m_6469_(p.m_269291_().m_269075_(p), 4);
        assertEquals(11, p.m_36324_().m_38702_());
        assertNull(p.m_21124_(MobEffects.f_19612_));
        ticks(1);
        assertNull(p.m_21124_(MobEffects.f_19612_));
        p.m_146870_();
    }

    /** J3: using the dagger fires a clot for 2 health that hits for 3 and blinds a player; at 2 health it is refused. */
    @Test
    void daggerFiresABloodClotOrRefusesAtLowHealth() {
        ServerPlayer p = join("j3", 20200);
        p.m_21153_(10);
        ItemStack dagger = new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, dagger);
        Pig pig = spawn(EntityType.f_20510_, 20203.5, 71);
        VampireDaggerMod.VAMPIRE_DAGGER.get().m_7203_(level, p, InteractionHand.MAIN_HAND);
        assertEquals(8F, p.m_21223_(), 1e-4F);
        ticks(4);
        assertEquals(7F, pig.m_21223_(), 1e-4F);
        pig.m_146870_();
        ServerPlayer victim = new net.minecraftforge.common.util.FakePlayer(level, new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "j3victim"));
        victim.m_6034_(20203.5, 70.2, 0.5);
        level.m_7967_(victim);
        VampireDaggerMod.VAMPIRE_DAGGER.get().m_7203_(level, p, InteractionHand.MAIN_HAND);
        ticks(4);
        assertEquals(17F, victim.m_21223_(), 1e-4F);
        assertNotNull(victim.m_21124_(MobEffects.f_19610_));
        victim.m_146870_();
        p.m_21153_(2);
        VampireDaggerMod.VAMPIRE_DAGGER.get().m_7203_(level, p, InteractionHand.MAIN_HAND);
        assertEquals(2F, p.m_21223_(), 1e-4F);
        assertEquals("message.vampiredagger.low_health", actionBar().getString());
        p.m_146870_();
    }

    /** J4: entering the eternal night infects and the client learns it; exposure infects strictly below 0.5, 0.25 in the hunter set. */
    @Test
    void nightInfectsAndExposureChanceIsHalvedByTheHunterSet() {
        ServerPlayer p = join("j4", 20300);
        assertFalse(Vampirism.infected(Minecraft.m_91087_().f_91074_));
        p.m_8999_(game.server.m_129880_(NightTravel.NIGHT), 20300.5, 70, 0.5, 0, 0);
        assertTrue(Vampirism.infected(p));
        assertTrue(Vampirism.infected(Minecraft.m_91087_().f_91074_));
        p.m_146870_();
        ServerPlayer q = join("j4b", 20310);
        assertFalse(Vampirism.expose(q, Vampirism.Exposure.VAMPIRE, .5F));
        assertTrue(Vampirism.expose(q, Vampirism.Exposure.VAMPIRE, .49F));
        q.m_146870_();
        ServerPlayer h = join("j4c", 20320);
        wear(h, "hunter");
        assertFalse(Vampirism.expose(h, Vampirism.Exposure.VAMPIRE, .25F));
        assertTrue(Vampirism.expose(h, Vampirism.Exposure.VAMPIRE, .24F));
        h.m_146870_();
    }

    /** J5: an infected player gets night vision, speed and strength, burns bare-headed in the day sun (the fire hurts), and cannot eat. */
    @Test
    void infectedPlayerBurnsInSunlightAndCannotEat() {
        ServerPlayer p = join("j5", 20400);
        Vampirism.infect(p);
        level.m_8615_(1000);
        ticks(20);
        assertNotNull(p.m_21124_(MobEffects.f_19611_));
        assertEquals(1, p.m_21124_(MobEffects.f_19596_).m_19564_());
        assertNotNull(p.m_21124_(MobEffects.f_19600_));
        assertTrue(p.m_20094_() > 0);
        // The fire hurts for 1 a second while it burns (the regeneration of the infected heals it again).
        List<Float> burns = new ArrayList<>();
        Consumer<LivingDamageEvent> listener = e -> { if (e.getEntity() == p) burns.add(e.getAmount()); };
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDamageEvent.class, listener);
        try {
            ticks(20);
        } finally { MinecraftForge.EVENT_BUS.unregister(listener); }
        assertEquals(List.of(1F), burns);
        p.m_20095_();
        putOn(p, "hunter_helmet");
        ticks(20);
        assertEquals(0, p.m_20094_());
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_));
        Items.f_42406_.m_7203_(level, p, InteractionHand.MAIN_HAND);
        assertFalse(p.m_6117_());
        assertEquals("message.vampiredagger.no_food", actionBar().getString());
        p.m_146870_();
    }

    /** J6: the client's Action packet held on prey bites every 20 ticks (prey -1, food +2); a glass bottle on prey gives blood. */
    @Test
    void actionPacketFeedsOnPreyAndABottleDrawsBlood() {
        ServerPlayer p = join("j6", 20500);
        Vampirism.infect(p);
        p.m_36324_().m_38705_(10);
        Cow cow = spawn(EntityType.f_20557_, 20502, 70);
        float before = cow.m_21223_();
        for (int i = 0; i < 20; i++) {
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.Action(cow.m_19879_(), false));
            game.tick();
        }
        assertEquals(12, p.m_36324_().m_38702_());
        assertEquals(before - 1, cow.m_21223_(), 1e-4F);
        cow.f_19802_ = 0;
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_, 2));
        p.m_36157_(cow, InteractionHand.MAIN_HAND);
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(1, p.m_150109_().m_18947_(Expansion.BLOOD_BOTTLE.get()));
        assertEquals(before - 4, cow.m_21223_(), 1e-4F);
        cow.m_146870_();
        p.m_146870_();
    }

    /** First seed whose first float is at or above (or, when below is set, under) the bound. */
    static long seed(float bound, boolean below) {
        long s = 0;
        while ((RandomSource.m_216335_(s).m_188501_() < bound) != below) s++;
        return s;
    }

    /** J7: a leech's hit attaches it, it drains 1 every 80 ticks, holding the sneak key and use 40 ticks pulls it off; garlic clears and prevents it. */
    @Test
    void leechAttachesDrainsAndComesOffBySneakingOrGarlic() {
        ServerPlayer p = join("j7", 20600);
        p.m_217043_().m_188584_(seed(.2F, false));
        LeechEntity leech = spawn(Expansion.LEECH.get(), 20601.5, 70);
        assertTrue(leech.m_7327_(p));
        assertTrue(Vampirism.attached(p) && !Vampirism.infected(p));
        assertEquals("message.vampiredagger.leech", actionBar().getString());
        ticks(80);
        assertEquals(19F, p.m_21223_(), 1e-4F);
        // Sneaking (the sneak key) with the use button held, the client asks for removal every fifth tick: the first
        // request goes out on the fifth tick, and 40 held ticks from there pull the leech off.
        ClientJobsTest.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        ClientJobsTest.mouse(1, GLFW.GLFW_PRESS);
        ticks(45);
        ClientJobsTest.mouse(1, GLFW.GLFW_RELEASE);
        ClientJobsTest.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
        assertFalse(Vampirism.attached(p));
        assertEquals("message.vampiredagger.removed", actionBar().getString());
        Vampirism.attach(p);
        p.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(), 30));
        ticks(1);
        assertFalse(Vampirism.attached(p));
        assertTrue(spawn(Expansion.LEECH.get(), 20601.5, 70).m_7327_(p));
        assertFalse(Vampirism.attached(p));
        p.m_146870_();
    }

    /**
     * J8: chosen through the SkillAction packet, the dash cast by the R key is refused in the air, charging nothing;
     * standing on stone a rank-1 dash moves 3 blocks for 2 food, then waits its cooldown.
     */
    @Test
    void powerKeyDashesThreeBlocksForTwoFoodFromTheGround() {
        ServerPlayer p = join("j8", 20700);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        ClientJobsTest.press(GLFW.GLFW_KEY_R);
        ticks(1);
        assertEquals("power.ground", actionBar().getString());
        assertEquals(20, p.m_36324_().m_38702_());
        assertFalse(Vampirism.data(p).m_128441_("powerReady0"));
        stone(p);
        ticks(1);
        ClientJobsTest.press(GLFW.GLFW_KEY_R);
        ticks(1);
        assertEquals(20703.5, p.m_20185_(), 1e-6);
        assertEquals(18, p.m_36324_().m_38702_());
        assertEquals(100, SkillScreen.state.ticks()[0]);
        ClientJobsTest.press(GLFW.GLFW_KEY_R);
        ticks(1);
        assertEquals(18, p.m_36324_().m_38702_());
        assertEquals("message.vampiredagger.power_unavailable", actionBar().getString());
        p.m_146870_();
    }

    /** J8/J9 rules: a refused power or skill request charges nothing and says why on the action bar. */
    @Test
    void refusedPowersChargeNothingAndTellThePlayerWhy() {
        ServerPlayer p = join("j8b", 20750);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(3));
        String[][] cases = {{"1", "message.vampiredagger.locked_power"}, {"3", "power.health_full"}, {"3", "power.garlic_block"}};
        for (String[] c : cases) {
            if (c[1].equals("power.garlic_block")) {
                p.m_21153_(10);
                p.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(), 100));
            }
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(Integer.parseInt(c[0]), true));
            assertEquals(c[1], actionBar().getString());
            assertEquals(20, p.m_36324_().m_38702_());
            assertFalse(Vampirism.data(p).m_128441_("powerReady" + c[0]));
        }
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-2));
        assertEquals("message.vampiredagger.cure_first", actionBar().getString());
        p.m_146870_();
    }

    /** J9: SkillAction -1 picks the vampire side and infects; a monster kill gives 6 xp; a point buys a rank. */
    @Test
    void skillPacketChoosesTheVampireSideAndKillsGiveXp() {
        ServerPlayer p = join("j9", 20800);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        assertTrue(VampireSkills.chosen(p) && Vampirism.infected(p));
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_21153_(1);
        zombie.m_6469_(p.m_269291_().m_269075_(p), 5);
        assertEquals(6, SkillScreen.state.xp());
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(1));
        assertEquals(1, VampireSkills.rank(p, 1));
        assertEquals(1, SkillScreen.state.points());
        p.m_146870_();
    }

    /** J10: bat leap flies for 160 ticks at rank 1, blocks item use, and ends on damage with 80 ticks of slow falling. */
    @Test
    void batLeapFliesUntilHurtThenSlowFalls() {
        ServerPlayer p = join("j10", 20900);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(4));
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(4, true));
        assertTrue(BatForm.active(p) && p.m_150110_().f_35935_);
        assertEquals(160, Vampirism.data(p).m_128451_("batDuration"));
        assertEquals(17, p.m_36324_().m_38702_());
        assertTrue(BatForm.active(Minecraft.m_91087_().f_91074_));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expansion.BLOOD_BOTTLE.get()));
        Expansion.BLOOD_BOTTLE.get().m_7203_(level, p, InteractionHand.MAIN_HAND);
        assertFalse(p.m_6117_());
        Zombie zombie = spawn(EntityType.f_20501_, 20901.5, 70);
        zombie.m_7327_(p);
        zombie.m_146870_();
        assertFalse(BatForm.active(p) || p.m_150110_().f_35936_);
        assertEquals(80, p.m_21124_(MobEffects.f_19591_).m_19557_());
        p.m_146870_();
    }

    /** J12: a full ash set takes 80 % of an undead attacker's damage; one piece of another set takes it all. */
    @Test
    void ashSetCutsUndeadDamageToEightyPercent() {
        ServerPlayer p = join("j12", 21000);
        Zombie zombie = spawn(EntityType.f_20501_, 21001.5, 70);
        // Each bite as the hurt comes to after the mod's cut, before the worn armour takes its share (a larger share of a smaller hit).
        List<Float> taken = new ArrayList<>();
        Consumer<LivingHurtEvent> listener = e -> { if (e.getEntity() == p) taken.add(e.getAmount()); };
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, listener);
        try {
            wear(p, "ash");
            for (int i = 0; i < 2; i++) {
                if (i == 1) putOn(p, "hunter_boots");
                p.m_21153_(20);
                p.f_19802_ = 0;
                zombie.m_7327_(p);
            }
        } finally { MinecraftForge.EVENT_BUS.unregister(listener); }
        assertEquals(.8F, taken.get(0) / taken.get(1), 1e-4F);
        zombie.m_146870_();
        p.m_146870_();
    }

    /**
     * J13: a garlic bundle the player places gives nearby vampires the garlic effect; garlic coating in the off hand,
     * used while the main-hand weapon cools down, sets 16 garlic hits on that weapon.
     */
    @Test
    void garlicBundleAuraAndCoating() {
        BlockPos at = new BlockPos(21100, 70, 0);
        ServerPlayer p = join("j13", 21110);
        level.m_46597_(at.m_7495_(), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());
        ItemStack bundle = new ItemStack(Expedition.get("garlic_bundle"));
        p.m_21008_(InteractionHand.MAIN_HAND, bundle);
        // Placed by the use click on the stone's top, from two blocks away; then the player steps back out of the aura.
        p.m_6034_(21102.5, 70, .5);
        ClientJobsTest.useAt(game, new Vec3(21100.5, 70, .5));
        p.m_6034_(21110.5, 70, .5);
        assertTrue(level.m_8055_(at).m_60713_(Expedition.block("garlic_bundle")) && bundle.m_41619_());
        VampireEntity vampire = spawn(VampireDaggerMod.VAMPIRE.get(), 21102.5, 70);
        ticks(20);
        assertTrue(vampire.m_21023_(Expedition.GARLIC.get()));
        vampire.m_146870_();
        level.m_46597_(at, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
        level.m_46597_(at.m_7495_(), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
        // J38: the sword's use click strikes and starts its cooldown; while it cools, the next use click falls through
        // to the coating in the other hand.
        ItemStack sword = new ItemStack(Expedition.get("silver_sword")), coating = new ItemStack(Expedition.get("garlic_coating"), 2);
        p.m_21008_(InteractionHand.MAIN_HAND, sword);
        p.m_21008_(InteractionHand.OFF_HAND, coating);
        Minecraft.m_91087_().m_91152_(null);
        ClientJobsTest.click(1);
        ticks(1);
        assertTrue(p.m_36335_().m_41519_(sword.m_41720_()));
        assertEquals(2, coating.m_41613_());
        ClientJobsTest.click(1);
        ticks(1);
        assertEquals(16, sword.m_41783_().m_128451_("garlic_hits"));
        assertEquals(1, coating.m_41613_());
        p.m_146870_();
    }

    /** J14: drinking the last blood bottle feeds an infected player 6 and leaves a glass bottle in hand. */
    @Test
    void bloodBottleFeedsAnInfectedPlayerAndReturnsTheBottle() {
        ServerPlayer p = join("j14", 21200);
        Vampirism.infect(p);
        p.m_36324_().m_38705_(10);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expansion.BLOOD_BOTTLE.get()));
        Expansion.BLOOD_BOTTLE.get().m_7203_(level, p, InteractionHand.MAIN_HAND);
        ticks(32);
        assertEquals(16, p.m_36324_().m_38702_());
        assertTrue(p.m_21205_().m_150930_(Items.f_42590_));
        p.m_146870_();
    }

    /** J16: a vampire leaps at its target at t=120, a noble fires a clot at t=135, and a noble's hit heals it 1 and may infect. */
    @Test
    void vampireLeapsNobleShootsAndInfects() {
        ServerPlayer p = join("j16", 21300);
        VampireEntity vampire = spawn(VampireDaggerMod.VAMPIRE.get(), 21297.5, 70);
        stone(vampire);
        ticks(1);
        vampire.m_6710_(p);
        vampire.f_19797_ = 120;
        ticks(1);
        assertEquals(0.5, vampire.m_20184_().f_82479_, 1e-6);
        assertEquals(0.3, vampire.m_20184_().f_82480_, 1e-6);
        vampire.m_146870_();
        NobleEntity noble = spawn(Expansion.NOBLE.get(), 21295.5, 70);
        noble.m_6710_(p);
        noble.f_19797_ = 135;
        ticks(1);
        assertEquals(1, level.m_45976_(BloodClot.class, new AABB(noble.m_20183_()).m_82400_(3)).size());
        noble.m_21153_(10);
        noble.f_19796_.m_188584_(seed(.5F, true));
        assertTrue(noble.m_7327_(p));
        assertEquals(11F, noble.m_21223_(), 1e-4F);
        assertTrue(Vampirism.infected(p));
        level.m_45976_(BloodClot.class, new AABB(noble.m_20183_()).m_82400_(8)).forEach(Entity::m_146870_);
        noble.m_146870_();
        p.m_146870_();
    }

    /** J18: both configs are registered and loaded, and a power's cost follows the server multiplier. */
    @Test
    void configsAreRegisteredAndPowersReadTheirCost() {
        List<ModConfig> configs = ModLoadingContext.get().getConfigs();
        assertTrue(configs.stream().anyMatch(c -> c.getType() == ModConfig.Type.SERVER && c.getSpec() == ExpeditionConfig.SPEC));
        assertTrue(configs.stream().anyMatch(c -> c.getType() == ModConfig.Type.CLIENT && c.getSpec() == PresentationConfig.SPEC));
        assertTrue(PresentationConfig.CLAWS.get());
        ServerPlayer p = join("j18", 21400);
        stone(p);
        ticks(1);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        ExpeditionConfig.POWER_COST.set(1.5);
        try {
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(0, true));
        } finally {
            ExpeditionConfig.POWER_COST.set(1.0);
        }
        assertEquals(17, p.m_36324_().m_38702_());
        p.m_146870_();
    }

    /** J19: every living entity of the mod has its attributes, the vampire its spawn placement, and the mod's tab lists every item. */
    @Test
    void attributesPlacementsAndTabAreRegisteredAtLoad() {
        for (RegistryObject<EntityType<?>> entry : VampireDaggerMod.ENTITIES.getEntries()) {
            if (entry.get().m_20615_(level) instanceof LivingEntity) assertNotNull(DefaultAttributes.m_22297_(entry.get()), entry.getId().toString());
        }
        assertNotNull(game.placements.get(VampireDaggerMod.VAMPIRE.get()));
        List<ItemStack> shown = Expansion.TAB.get().m_260957_();
        for (RegistryObject<Item> item : VampireDaggerMod.ITEMS.getEntries())
            assertTrue(shown.stream().anyMatch(s -> s.m_150930_(item.get())), item.getId().toString());
    }
}
