/*
 * Game tests for the mod's wolf-pack form and rage, vampire passive effects, feeding eligibility,
 * the drill, and damage scaling against a guard mob. Each test builds a fake player through
 * ExpeditionGameTests.player in the empty template. It then writes flags into the tag returned by
 * Vampirism.data or equips items, and calls the mod's static handlers directly with synthetic tick
 * or hurt events. It checks the results, removes the entities it created and marks success. The
 * tests share only the level, so each one sets up all the state it reads.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger") @PrefixGameTestTemplate(false)
public final class FactionUpdateGameTests {
    @GameTest(m_177046_="empty")
    public static void beastHasNoTimerOrRageDrain(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper); CompoundTag data=Vampirism.data(player);
        // Rage is 0, the wolf timer is 0 and the spend time is the current game time. The first
        // tick therefore meets empty rage and an expired timer at once, and must keep wolf form.
        data.m_128379_("packMember",true); data.m_128379_("wolfForm",true); data.m_128356_("wolfUntil",0L); data.m_128405_("packRage",0); data.m_128356_("packSpentAt",player.m_9236_().m_46467_()); player.f_19797_=20;
        WolfPack.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,player));
        helper.m_246336_(WolfPack.form(player)&&data.m_128451_("packRage")==0,"Empty rage and old timer do not force human form");
        // Moving the spend time back 60 ticks (three seconds at 20 ticks per second) puts it past
        // the delay. The next tick should then raise rage from 0 to 4.
        data.m_128356_("packSpentAt",player.m_9236_().m_46467_()-60L); WolfPack.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,player));
        helper.m_246336_(data.m_128451_("packRage")==4,"Rage restores four after three second delay");
        WolfPack.buffs(player); helper.m_246336_(player.m_21124_(MobEffects.f_19600_).m_19564_()==2&&player.m_21124_(MobEffects.f_19596_).m_19564_()==0&&player.m_21124_(MobEffects.f_19603_).m_19564_()==2,"Wolf has Strength III Speed I Jump III");
        // Rage is still only 4 here, so this shows that the return call with argument 0 and true
        // does not depend on having enough rage.
        WolfPack.power(player,0,true); helper.m_246336_(!WolfPack.form(player),"Return works even at low rage");
        player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_="empty")
    public static void vampirePassivesPreserveStrongerRegeneration(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper); Vampirism.data(player).m_128379_("infected",true); player.f_19797_=20;
        // A single tick with only the infected flag set should grant all three passive effects.
        VampirePowers.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,player));
        helper.m_246336_(player.m_21124_(MobEffects.f_19596_).m_19564_()==1&&player.m_21124_(MobEffects.f_19600_).m_19564_()==0&&player.m_21124_(MobEffects.f_19605_).m_19564_()==0,"Vampire receives Speed II Strength I Regeneration I");
        // This applies the third effect at value 1 for 400 ticks. The next tick must leave it at 1
        // rather than replacing it with the handler's own value 0.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_,400,1));
        VampirePowers.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,player));
        helper.m_246336_(player.m_21124_(MobEffects.f_19605_).m_19564_()==1,"Active higher ranked recovery is preserved");
        player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_="empty")
    public static void feedingIndicatorPredicateRejectsWrongTargetsAndHeldTools(GameTestHelper helper) {
        // Yaw -90 faces positive X, so the cow placed one block along X stands directly in front
        // of the player.
        FakePlayer player = ExpeditionGameTests.player(helper); BlockPos start=helper.m_177449_(new BlockPos(2,2,2)); player.m_6034_(start.m_123341_()+.5,start.m_123342_(),start.m_123343_()+.5); player.m_146922_(-90.0F);
        // The box spans offsets -1..4 in x, 0..4 in y and -1..2 in z around the start position, so
        // every block between the player and the near cow is set to the same state.
        for(BlockPos p:BlockPos.m_121940_(start.m_7918_(-1,0,-1),start.m_7918_(4,4,2))) helper.m_177100_().m_7731_(p,Blocks.f_50016_.m_49966_(),2);
        // The zombie shares the cow's exact position, so the two feeding checks differ only in the
        // kind of target.
        Cow cow=EntityType.f_20557_.m_20615_(helper.m_177100_()); cow.m_6034_(player.m_20185_()+1,player.m_20186_(),player.m_20189_()); Zombie zombie=EntityType.f_20501_.m_20615_(helper.m_177100_()); zombie.m_146884_(cow.m_20182_());
        // This check must run before infect; afterwards the player counts as a vampire.
        helper.m_246336_(!Vampirism.canFeed(player,cow),"Uninfected player cannot feed"); Vampirism.infect(player);
        helper.m_246336_(Vampirism.canFeed(player,cow)&&!Vampirism.canFeed(player,zombie),"Live cow is prey; undead is not");
        player.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Items.f_42383_)); helper.m_246336_(!Vampirism.canFeed(player,cow),"Held item blocks feeding indicator");
        // Moving the cow 8 blocks along X places it outside the cleared box and out of feeding
        // reach.
        player.m_21008_(InteractionHand.MAIN_HAND,ItemStack.f_41583_); cow.m_6034_(player.m_20185_()+8,player.m_20186_(),player.m_20189_()); helper.m_246336_(!Vampirism.canFeed(player,cow),"Out of reach target cannot show as available");
        cow.m_146870_(); zombie.m_146870_(); player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_="empty")
    public static void drillStatsAndEnchantmentWhitelist(GameTestHelper helper) {
        NoctiteDrill drill=(NoctiteDrill)Expansion.DRILL.get(); ItemStack stack=new ItemStack(drill);
        helper.m_246336_(stack.m_41776_()==2031&&drill.m_8102_(stack,Blocks.f_50069_.m_49966_())==6F,"Netherite durability and iron mining speed");
        // For each axis the plane around the origin must contain nine distinct positions, which is
        // a 3 by 3 square.
        for(Direction.Axis axis:Direction.Axis.values()) helper.m_246336_(NoctiteDrill.plane(BlockPos.f_121853_,axis).stream().distinct().count()==9L,"Every plane contains nine distinct blocks");
        helper.m_246336_(NoctiteDrill.allowed(Enchantments.f_44962_)&&NoctiteDrill.allowed(Enchantments.f_44987_)&&!NoctiteDrill.allowed(Enchantments.f_44985_)&&!NoctiteDrill.allowed(Enchantments.f_44977_),"Only requested enchantments are allowed");
        FakePlayer player=ExpeditionGameTests.player(helper); BlockPos root=helper.m_177449_(new BlockPos(3,2,3));
        for(BlockPos p:NoctiteDrill.plane(root,Direction.Axis.Z)) helper.m_177100_().m_7731_(p,Blocks.f_50069_.m_49966_(),2);
        // The player stands two blocks toward negative Z from the root, and yaw 0 faces positive
        // Z, so the mined face lies across the Z-axis plane that was filled.
        player.m_6034_(root.m_123341_()+.5,root.m_123342_(),root.m_123343_()-2); player.m_146922_(0.0F); player.m_21008_(InteractionHand.MAIN_HAND,stack);
        helper.m_246336_(player.f_8941_.m_9280_(root),"Root is mined normally"); for(BlockPos p:NoctiteDrill.plane(root,Direction.Axis.Z)) helper.m_246336_(helper.m_177100_().m_8055_(p).m_60795_(),"Drill clears whole plane");
        // Nine points of damage means one point for each block in the 3 by 3 plane, the root
        // included.
        helper.m_246336_(stack.m_41773_()==9,"Each block costs durability"); player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_="empty")
    public static void vanillaWeaponResistanceIsScoped(GameTestHelper helper) {
        FakePlayer player=ExpeditionGameTests.player(helper); NightMob mob=(NightMob)((EntityType<?>)Expedition.MOBS.get("rusted_guard").get()).m_20615_(helper.m_177100_());
        player.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Items.f_42383_));
        // With a vanilla item held, 8 damage scaled by 0.75 gives the expected 6.
        LivingHurtEvent vanilla=new LivingHurtEvent(mob,player.m_269291_().m_269075_(player),8F); VanillaWeaponResistance.hurt(vanilla);
        helper.m_246336_(vanilla.getAmount()==6F,"Vanilla weapon damage reduced twenty-five percent");
        player.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Expedition.get("holy_blade")));
        LivingHurtEvent mod=new LivingHurtEvent(mob,player.m_269291_().m_269075_(player),8F); VanillaWeaponResistance.hurt(mod);
        helper.m_246336_(mod.getAmount()==8F,"Mod weapons retain full damage");
        // This damage source is built without the player, so no held item is involved and the
        // amount must stay at 8.
        LivingHurtEvent environmental=new LivingHurtEvent(mob,player.m_269291_().m_268989_(),8F); VanillaWeaponResistance.hurt(environmental);
        helper.m_246336_(environmental.getAmount()==8F,"Environmental damage unchanged"); mob.m_146870_(); player.m_146870_(); helper.m_177412_();
    }
}
