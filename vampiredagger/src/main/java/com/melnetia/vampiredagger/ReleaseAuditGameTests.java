/*
 * Game tests for how the beast form interacts with weapons, silver damage and temporary attack
 * state. A fake player holds items, is switched to beast form through WolfFixGameTests.beast and
 * back through WolfPack.stop. Each check then reads one of four results: SilverDamage.matches, a
 * damage amount captured after GarlicEffect.silver, the weapon stack's tag, or the player's
 * Vampirism data. The looping tests reuse one player, so every pass must end back in human form
 * before beast is called again.
 */
package com.melnetia.vampiredagger;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class ReleaseAuditGameTests {
    @GameTest(m_177046_ = "empty")
    public static void clawsCannotBorrowSilverFromHeldWeapon(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        try {
            // The same player attack source is tested before and after transforming, so the form
            // is the only thing that changes between the two checks.
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("holy_blade")));
            h.m_246336_(SilverDamage.matches(p.m_269291_().m_269075_(p)),
                "Human holy-blade hit counts as silver");
            WolfFixGameTests.beast(p, false);
            h.m_246336_(!SilverDamage.matches(p.m_269291_().m_269075_(p)),
                "Claws cannot inherit silver from an unusable held sword");
        } finally { p.m_146870_(); } h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void holyOffhandBonusUsesActualStrikingWeapon(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        float[] damage = {0};
        // The overridden hurt method runs GarlicEffect.silver on a new LivingHurtEvent and stores
        // the adjusted amount without applying any damage, so each call only records what the
        // silver rules make of it.
        VampireEntity target = new VampireEntity(EntityType.f_20501_, h.m_177100_()) {
            @Override public boolean m_6469_(DamageSource source, float amount) {
                LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
                GarlicEffect.silver(event);
                damage[0] = event.getAmount();
                return true;
            }
        };
        try {
            ItemStack holy = new ItemStack(Expedition.get("holy_blade"));
            // With the pistol in the main hand and the holy blade passed to hurtWith as the
            // striking weapon, 10 must become 14, so the bonus follows the weapon that actually
            // strikes.
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
            DualWield.hurtWith(p, holy, target, 10);
            h.m_246336_(damage[0] == 14, "Offhand holy blade retains its vampire bonus");
            // Roles swap here: the holy blade only sits in the main hand while f_42383_ strikes,
            // so 10 must stay 10.
            p.m_21008_(InteractionHand.MAIN_HAND, holy);
            DualWield.hurtWith(p, new ItemStack(Items.f_42383_), target, 10);
            h.m_246336_(damage[0] == 10, "Unrelated main-hand holy blade cannot strengthen another weapon");
            WolfFixGameTests.beast(p, false);
            // In beast form, a direct hit through the player's attack source must not pick up the
            // bonus of the holy blade still held in the main hand.
            target.m_6469_(p.m_269291_().m_269075_(p), 10);
            h.m_246336_(damage[0] == 10, "Claws do not receive a held holy blade bonus");
        } finally { p.m_146870_(); target.m_146870_(); } h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void beastTransformationCancelsReloadWithoutSpendingAmmo(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        try {
            for (String id : new String[] { "silver_pistol", "hunter_crossbow" }) {
                ItemStack stack = new ItemStack(Expedition.get(id));
                ArsenalRanged weapon = (ArsenalRanged) stack.m_41720_();
                p.m_21008_(InteractionHand.MAIN_HAND, stack);
                // Slot 1 gets a fresh eight of the matching ammunition on each pass, so the count
                // check proves the transformation consumed none.
                p.m_150109_().m_6836_(1, new ItemStack(Expedition.get(id.equals("silver_pistol")
                    ? "silver_bullet" : "silver_bolt"), 8));
                // Setting reloadUntil to the current game time leaves a reload pending at the
                // moment the transformation has to interrupt it.
                stack.m_41784_().m_128356_("reloadUntil", h.m_177100_().m_46467_());
                WolfFixGameTests.beast(p, false);
                // The m_6883_ call, made while the player is a beast, must remove reloadUntil,
                // leave loaded unset and keep all eight rounds.
                weapon.m_6883_(stack, h.m_177100_(), p, 0, true);
                h.m_246336_(!stack.m_41783_().m_128441_("reloadUntil")
                        && !stack.m_41783_().m_128471_("loaded")
                        && p.m_150109_().m_8020_(1).m_41613_() == 8,
                    "Transforming cancels pending reload without consuming ammunition: " + id);

                // Back in human form, m_5922_ on the same stack must set loaded, which shows the
                // cancel did not break later reloads. This also returns the player to human form
                // before the next weapon's pass.
                WolfPack.stop(p);
                weapon.m_5922_(stack, h.m_177100_(), p);
                h.m_246336_(stack.m_41783_().m_128471_("loaded"),
                    "Reload still works after returning to human form");
            }
        } finally { p.m_146870_(); } h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void leavingBeastClearsTemporaryAttackState(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        try {
            for (boolean hybrid : new boolean[] { false, true }) {
                WolfFixGameTests.beast(p, hybrid);
                // d is fetched once and checked after stop, so the test relies on stop editing
                // this same tag.
                CompoundTag d = Vampirism.data(p);
                // Each key is first given a live value, so its absence afterwards shows stop
                // removed it, for both plain and hybrid beasts.
                d.m_128356_("packFangsUntil", h.m_177100_().m_46467_() + 60);
                d.m_128405_("wolfAnim", 3);
                d.m_128356_("wolfAnimAt", h.m_177100_().m_46467_());
                WolfPack.stop(p);
                h.m_246336_(!d.m_128441_("packFangsUntil") && !d.m_128441_("wolfAnim")
                        && !d.m_128441_("wolfAnimAt"),
                    "Human form cannot retain pounce fangs or replay an old dash after re-transforming");
            }
        } finally { p.m_146870_(); } h.m_177412_();
    }
}
