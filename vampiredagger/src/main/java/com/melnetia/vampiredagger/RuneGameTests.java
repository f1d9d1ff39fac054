/*
 * Game tests for the custom rune enchantments. They check which items each rune accepts, that rune
 * books really apply through an anvil and appear in enchanting-table pools and raid reward books,
 * and that the Dawn, Ward, Night Miner and Precision effects give exact, bounded numbers. Each
 * test builds items and entities in the test level, passes them to the static helpers of
 * ArsenalEnchantments or DualWield, and checks the results against a message. Tests that spawn
 * entities remove them before ending, and the test that changes the level's day time restores it.
 */
package com.melnetia.vampiredagger;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class RuneGameTests {
    /**
     * Eligibility is checked only through the enchantment objects, so no table or anvil logic
     * runs. The last check requires Dawn Edge to report itself incompatible with the named vanilla
     * enchantment.
     */
    @GameTest(m_177046_ = "empty") public static void runesHaveValidTargetsAndVanillaEquipmentCanStillEnchant(GameTestHelper h){
        ItemStack sword=new ItemStack(Expedition.get("noctite_sword")),pistol=new ItemStack(Expedition.get("silver_pistol")),armor=new ItemStack(Expedition.get("noctite_chestplate")),tool=new ItemStack(Expedition.get("noctite_pickaxe"));
        h.m_246336_(sword.m_41792_()&&pistol.m_41792_()&&armor.m_41792_()&&tool.m_41792_(),"Mod equipment is enchantable");
        h.m_246336_(ArsenalEnchantments.DAWN.get().canApplyAtEnchantingTable(sword)&&!ArsenalEnchantments.DAWN.get().m_6081_(armor),"Dawn Edge accepts melee gear only");
        h.m_246336_(ArsenalEnchantments.PRECISION.get().canApplyAtEnchantingTable(pistol)&&!ArsenalEnchantments.PRECISION.get().m_6081_(new ItemStack(Expedition.get("garlic_bomb"))),"Precision accepts firearms but not consumable bombs");
        h.m_246336_(ArsenalEnchantments.WARD.get().m_6081_(armor)&&ArsenalEnchantments.MINER.get().m_6081_(tool),"Armor and tool runes select appropriate items");
        h.m_246336_(Enchantments.f_44986_.m_6081_(pistol)&&Enchantments.f_44977_.m_6081_(sword)&&Enchantments.f_44965_.m_6081_(armor),"Compatible vanilla enchantments remain available");
        h.m_246336_(!ArsenalEnchantments.DAWN.get().m_44695_(Enchantments.f_44977_),"Damage enchantments cannot stack with Dawn Edge");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void customBooksApplyThroughActualAnvilMenu(GameTestHelper h){
        FakePlayer f=ExpeditionGameTests.player(h);f.m_6749_(40);
        // The menu is bound to the test origin so it works on real slots: slot 0 takes the item,
        // slot 1 the book and slot 2 holds the computed result.
        AnvilMenu m=new AnvilMenu(0,f.m_150109_(),ContainerLevelAccess.m_39289_(h.m_177100_(),h.m_177449_(BlockPos.f_121853_)));
        m.m_38853_(0).m_5852_(new ItemStack(Expedition.get("noctite_sword")));
        m.m_38853_(1).m_5852_(EnchantedBookItem.m_41161_(new EnchantmentInstance(ArsenalEnchantments.DAWN.get(),2)));
        // The result must be recomputed after both inputs are placed, or slot 2 would still hold
        // the previous output. Reusing the menu for the pistol overwrites both inputs, so the
        // second check sees only Precision level 1.
        m.m_6640_();
        h.m_246336_(EnchantmentHelper.m_44843_(ArsenalEnchantments.DAWN.get(),m.m_38853_(2).m_7993_())==2,"Anvil creates a genuinely enchanted mod weapon");
        m.m_38853_(0).m_5852_(new ItemStack(Expedition.get("silver_pistol")));
        m.m_38853_(1).m_5852_(EnchantedBookItem.m_41161_(new EnchantmentInstance(ArsenalEnchantments.PRECISION.get(),1)));
        m.m_6640_();
        h.m_246336_(EnchantmentHelper.m_44843_(ArsenalEnchantments.PRECISION.get(),m.m_38853_(2).m_7993_())==1,"Anvil applies Precision to the custom pistol");
        f.m_146870_();h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void tableOffersIncludeRunesAndBooksCarryStoredEnchantments(GameTestHelper h){
        ItemStack crossbow=new ItemStack(Expedition.get("hunter_crossbow"));
        // Vanilla candidate selection at level 30 with the treasure flag false, so Precision must
        // be an ordinary table enchantment that accepts this crossbow.
        List<EnchantmentInstance> offers=EnchantmentHelper.m_44817_(30,crossbow,false);
        h.m_246336_(offers.stream().anyMatch(o->o.f_44947_==ArsenalEnchantments.PRECISION.get()),"Enchanting table candidate pool includes Precision");
        // Seeds 0 to 19 make the reward-book check repeatable while covering several random picks.
        // Each book must be an enchanted book that stores exactly one enchantment from
        // ArsenalEnchantments.all(), at level 1.
        for(int i=0;i<20;i++){
            ItemStack book=ArsenalEnchantments.rewardBook(RandomSource.m_216335_(i));
            Map<Enchantment,Integer> stored=EnchantmentHelper.m_44831_(book);
            h.m_246336_(book.m_150930_(Items.f_42690_)&&stored.size()==1&&ArsenalEnchantments.all().contains(stored.keySet().iterator().next())&&stored.values().iterator().next()==1,"Raid book contains a real level I custom enchantment");
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void dawnWardAndNightMiningHaveBoundedEffects(GameTestHelper h){
        FakePlayer f=ExpeditionGameTests.player(h);
        VampireEntity vampire=VampireDaggerMod.VAMPIRE.get().m_20615_(h.m_177100_());
        ItemStack sword=new ItemStack(Expedition.get("holy_blade"));sword.m_41663_(ArsenalEnchantments.DAWN.get(),3);
        // Level 3 giving 4.5 means 1.5 per level. Floats are compared within 0.001 rather than for
        // equality.
        h.m_246336_(Math.abs(ArsenalEnchantments.dawnBonus(sword,vampire)-4.5F)<.001,"Dawn III adds 4.5 against vampires");
        Pig pig=EntityType.f_20510_.m_20615_(h.m_177100_());
        h.m_246336_(ArsenalEnchantments.dawnBonus(sword,pig)==0,"No damage bonus against ordinary animals");

        String[] ids={"noctite_helmet","noctite_chestplate","noctite_leggings","noctite_boots"};
        EquipmentSlot[] slots={EquipmentSlot.HEAD,EquipmentSlot.CHEST,EquipmentSlot.LEGS,EquipmentSlot.FEET};
        // Ward III goes into all four armour slots so the total reaches the cap. The expected
        // multiplier of 0.76 means damage from the vampire is cut by 24 percent and no more.
        for(int i=0;i<4;i++){
            ItemStack armor=new ItemStack(Expedition.get(ids[i]));armor.m_41663_(ArsenalEnchantments.WARD.get(),3);f.m_8061_(slots[i],armor);
        }
        h.m_246336_(Math.abs(ArsenalEnchantments.wardMultiplier(f,vampire)-.76F)<.001,"Four Ward III pieces cap at 24 percent");
        h.m_246336_(ArsenalEnchantments.wardMultiplier(f,pig)==1,"Ward does not protect against unrelated damage sources");

        ItemStack tool=new ItemStack(Expedition.get("noctite_pickaxe"));tool.m_41663_(ArsenalEnchantments.MINER.get(),3);f.m_21008_(InteractionHand.MAIN_HAND,tool);
        // Day time is level-wide, so the old value is saved before switching to 18000 and written
        // back at the end.
        long time=h.m_177100_().m_46468_();h.m_177100_().m_8615_(18000);
        // A break event with base speed 10. Night Miner III must raise it to 13, which is 10 times
        // 1.3.
        PlayerEvent.BreakSpeed event=new PlayerEvent.BreakSpeed(f,Blocks.f_50069_.m_49966_(),10,BlockPos.f_121853_);
        ArsenalEnchantments.mining(event);
        h.m_246336_(Math.abs(event.getNewSpeed()-13)<.001,"Night Miner III adds 30 percent mining speed");
        h.m_177100_().m_8615_(time);
        pig.m_146870_();vampire.m_146870_();f.m_146870_();h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void precisionIsCapturedAtFireTimeAndSavedWithProjectile(GameTestHelper h){
        FakePlayer f=ExpeditionGameTests.player(h);
        // The player is centred on a block inside the test area, so the shot spawns within the box
        // searched below, which is the player's bounds grown by 2.
        BlockPos p=h.m_177449_(new BlockPos(2,3,2));f.m_6034_(p.m_123341_()+.5,p.m_123342_(),p.m_123343_()+.5);
        // The loaded flag in the stack tag lets the pistol fire at once.
        ItemStack pistol=new ItemStack(Expedition.get("silver_pistol"));pistol.m_41663_(ArsenalEnchantments.PRECISION.get(),3);pistol.m_41784_().m_128379_("loaded",true);
        f.m_21008_(InteractionHand.MAIN_HAND,pistol);
        pistol.m_41720_().m_7203_(h.m_177100_(),f,InteractionHand.MAIN_HAND);
        // Only shots owned by this player are counted, and exactly one must exist.
        List<ArsenalShot> shots=h.m_177100_().m_6443_(ArsenalShot.class,f.m_20191_().m_82400_(2),s->s.m_19749_()==f);
        h.m_246336_(shots.size()==1&&shots.get(0).getPersistentData().m_128451_("ArsenalPrecision")==3,"Firing captures the correct weapon enchantment");
        // The pistol's enchantments are removed before saving to show the shot keeps its own
        // Precision 3 in persistent data. The tag round trip through a fresh shot shows that value
        // survives saving and loading.
        pistol.m_41749_("Enchantments");CompoundTag tag=new CompoundTag();shots.get(0).m_20240_(tag);
        ArsenalShot reloaded=Expedition.SHOT.get().m_20615_(h.m_177100_());reloaded.m_20258_(tag);
        h.m_246336_(reloaded.getPersistentData().m_128451_("ArsenalPrecision")==3,"Changing held weapon or reloading chunk cannot change the projectile's rune");
        shots.get(0).m_146870_();reloaded.m_146870_();f.m_146870_();h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void offhandRunesUseActualWeaponAndRestoreStrikeContext(GameTestHelper h){
        FakePlayer f=ExpeditionGameTests.player(h);
        ItemStack pistol=new ItemStack(Expedition.get("silver_pistol")),sword=new ItemStack(Expedition.get("holy_blade"));sword.m_41663_(ArsenalEnchantments.DAWN.get(),3);
        f.m_21008_(InteractionHand.MAIN_HAND,pistol);f.m_21008_(InteractionHand.OFF_HAND,sword);
        float[] result={0};
        // The overridden hurt method runs ArsenalEnchantments.damage on a new hurt event and
        // stores the adjusted amount instead of taking damage, so the test can read the final
        // number directly.
        Zombie zombie=new Zombie(EntityType.f_20501_,h.m_177100_()){@Override public boolean m_6469_(DamageSource source,float amount){LivingHurtEvent event=new LivingHurtEvent(this,source,amount);ArsenalEnchantments.damage(event);result[0]=event.getAmount();return true;}};
        // An off-hand strike at base 5 must add Dawn III's 4.5 to reach 9.5, and afterwards the
        // attack weapon must still be the main-hand pistol.
        DualWield.hurtWith(f,sword,zombie,5);
        h.m_246336_(Math.abs(result[0]-9.5F)<.001&&DualWield.attackWeapon(f)==pistol,"Offhand applies its own rune and leaves the held pistol context untouched");
        // With the player flagged as a pack member in wolf form, the same strike must stay at
        // exactly 5, so the off-hand rune gives nothing in that state.
        Vampirism.data(f).m_128379_("packMember",true);Vampirism.data(f).m_128379_("wolfForm",true);
        DualWield.hurtWith(f,sword,zombie,5);
        h.m_246336_(Math.abs(result[0]-5)<.001,"A hidden enchanted sword cannot strengthen beast claws");
        zombie.m_146870_();f.m_146870_();h.m_177412_();
    }
}
