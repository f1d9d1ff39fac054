/*
 * Game tests that post combat, right-click and item-use events straight onto the Forge event bus
 * with fake players, then assert on the attacker's health or food value to check how the vampire
 * and werewolf handlers respond. Each test builds its own players and entities and works inside a
 * try block whose finally discards every entity it made, so a failed assertion still cleans up.
 * The PvP test also restores the server flag it toggles. Each test reports success only after all
 * of its assertions have passed.
 */
package com.melnetia.vampiredagger;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class FlightCombatBalanceGameTests {
    /**
     * Runs 3 targets × 3 held stacks × 3 damage amounts, 27 cases in all. Every case must leave
     * the attacker at exactly 11 from a start of 10, so healing stays flat whether the hit deals
     * 2, 10 or 100, the hand is empty, or the dagger is held.
     */
    @GameTest(m_177046_ = "empty")
    public static void vampireHealsHalfHeartWithAnyMeleeWeapon(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); Vampirism.infect(p);
        LivingEntity[] targets = {EntityType.f_20557_.m_20615_(h.m_177100_()), EntityType.f_20501_.m_20615_(h.m_177100_()), EntityType.f_20479_.m_20615_(h.m_177100_())};
        try { for (LivingEntity target : targets) for (ItemStack weapon : new ItemStack[]{ItemStack.f_41583_, new ItemStack(Items.f_42383_), new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get())}) for (float damage : new float[]{2.0F, 10.0F, 100.0F}) {
            // Attacker and target are reset before every post, so each case starts from the same
            // known health no matter what the case before it did.
            p.m_21008_(InteractionHand.MAIN_HAND, weapon); p.m_21153_(10.0F); target.m_21153_(target.m_21233_());
            MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, p.m_269291_().m_269075_(p), damage));
            // Compares floats with a 0.001 tolerance rather than strict equality.
            h.m_246336_(Math.abs(p.m_21223_()-11.0F) < .001, "Passive healing is exactly one HP on animals, undead and monsters; dagger does not double it");
        }} finally { p.m_146870_(); for (LivingEntity target : targets) target.m_146870_(); }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void vampirePlayerDrainRespectsPvp(GameTestHelper h) {
        // The attacker is a separate FakePlayer with a random profile, distinct from the target,
        // and overrides m_7099_ to return the negation of m_7307_.
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "VampirePvpTest")) { @Override public boolean m_7099_(Player other) { return !m_7307_(other); } };
        // The server's current m_129799_ value is saved so the finally block can put it back after
        // the toggling below.
        FakePlayer target = ExpeditionGameTests.player(h); MinecraftServer server = h.m_177100_().m_7654_(); boolean old = server.m_129799_();
        try { p.m_143403_(GameType.SURVIVAL); Vampirism.infect(p); p.m_21153_(10.0F); server.m_129997_(true);
            MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, p.m_269291_().m_269075_(p), 4.0F));
            h.m_246336_(p.m_21223_() == 11.0F, "Successful PvP hit heals half a heart");
            server.m_129997_(false); MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, p.m_269291_().m_269075_(p), 4.0F));
            h.m_246336_(p.m_21223_() == 11.0F, "Disabled PvP cannot provide healing");
            // Health is never reset between the three posts, so each later check depends on the 11
            // left by the first hit. A second heal would show as 12.
            server.m_129997_(true); target.m_143403_(GameType.CREATIVE); MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, p.m_269291_().m_269075_(p), 4.0F));
            h.m_246336_(p.m_21223_() == 11.0F, "Creative player cannot provide healing");
        } finally { server.m_129997_(old); p.m_146870_(); target.m_146870_(); }
        h.m_177412_();
    }

    /**
     * Loops over both wolfForm values and both hands, 4 cases. Each case must let the bread be
     * clicked and eaten, and must raise the food value from 8 to 13.
     */
    @GameTest(m_177046_ = "empty")
    public static void ordinaryWerewolvesEatButStillCannotUseTools(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); try { for (boolean form : new boolean[]{false, true}) for (InteractionHand hand : InteractionHand.values()) {
            // Both hands are cleared before the bread is placed, so only the hand under test holds
            // anything.
            WolfFixGameTests.beast(p,false); Vampirism.data(p).m_128379_("wolfForm",form); p.m_21008_(InteractionHand.MAIN_HAND,ItemStack.f_41583_); p.m_21008_(InteractionHand.OFF_HAND,ItemStack.f_41583_);
            p.m_36324_().m_38705_(8); p.m_36324_().m_38717_(0.0F); ItemStack bread = new ItemStack(Items.f_42406_,2); p.m_21008_(hand,bread);
            var click = new PlayerInteractEvent.RightClickItem(p,hand); MinecraftForge.EVENT_BUS.post(click);
            var eating = new LivingEntityUseItemEvent.Start(p,bread,32); MinecraftForge.EVENT_BUS.post(eating); h.m_246336_(!click.isCanceled()&&!eating.isCanceled(),"Food is allowed in both forms and hands");
            // Calls m_41671_ on the bread directly, so the food value is checked at once instead
            // of waiting for a use timer.
            bread.m_41671_(h.m_177100_(),p); h.m_246336_(p.m_36324_().m_38702_()==13,"Bread actually feeds ordinary werewolf");
        }
        // Runs after the loop, so the player is still in wolfForm true. The off hand is cleared so
        // the main-hand item is the only thing tested, and its right-click must be cancelled.
        p.m_21008_(InteractionHand.OFF_HAND,ItemStack.f_41583_); p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Items.f_42385_)); var tool=new PlayerInteractEvent.RightClickItem(p,InteractionHand.MAIN_HAND); MinecraftForge.EVENT_BUS.post(tool); h.m_246336_(tool.isCanceled(),"Beast food exception does not enable tools");
        } finally { p.m_146870_(); } h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void halfHeartDrainStillRespectsGarlicAndHealthCap(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); Cow c = EntityType.f_20557_.m_20615_(h.m_177100_()); try {
            // Health starts 0.25 below the maximum, so an uncapped heal of 1 would overshoot. The
            // check expects exactly the maximum.
            Vampirism.infect(p); p.m_21153_(p.m_21233_()-.25F);
            MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(c,p.m_269291_().m_269075_(p),3.0F)); h.m_246336_(p.m_21223_()==p.m_21233_(),"Healing never exceeds maximum health");
            // Health is reset to 10 and garlic is applied for 100 ticks before the same hit is
            // posted. Health must stay at 10.
            p.m_21153_(10.0F); p.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(),100)); MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(c,p.m_269291_().m_269075_(p),3.0F));
            h.m_246336_(p.m_21223_()==10.0F,"Garlic still blocks vampire healing");
        } finally { p.m_146870_(); c.m_146870_(); } h.m_177412_();
    }
}
