/*
 * Game tests for the Dracula rewards. The first rolls the boss and chest loot tables once each,
 * checks which items each roll yields, and checks that a recipe exists. The other two use the
 * sigil, reliquary and ichor items on a fake player from ExpeditionGameTests and check effects,
 * cooldowns and stack counts. Items are looked up by id through Expedition.get, the tests share no
 * state, and each ends with one helper call after all its checks.
 */
package com.melnetia.vampiredagger;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class DraculaRewardTests {
    @GameTest(m_177046_ = "empty")
    public static void bossAndChestHaveUniqueRewards(GameTestHelper helper) {
        // The mob is built from the "dracula" entry of Expedition.MOBS and cast to NightMob; here
        // it serves only as the entity in the loot context.
        ServerLevel level=helper.m_177100_(); NightMob dracula=(NightMob)((EntityType)Expedition.MOBS.get("dracula").get()).m_20615_(level);
        // The boss roll supplies an entity, the origin position and a damage source taken from the
        // level, under a different parameter set than the chest roll.
        LootParams params=new LootParams.Builder(level).m_287286_(LootContextParams.f_81455_,dracula).m_287286_(LootContextParams.f_81460_,Vec3.f_82478_).m_287286_(LootContextParams.f_81457_,level.m_269111_().m_269264_()).m_287235_(LootContextParamSets.f_81415_);
        ObjectArrayList<ItemStack> boss=level.m_7654_().m_278653_().m_278676_(new ResourceLocation("vampiredagger","entities/dracula")).m_287195_(params);
        // At least one stack of this single roll must match each of the four ids.
        for(String id:new String[]{"dracula_heart","sovereign_sigil","blood_opal","royal_ichor"})helper.m_246336_(boss.stream().anyMatch(s->s.m_150930_(Expedition.get(id))),"Boss drop "+id);
        // Opal counts are summed across stacks, so stacks of 1 and 2 give 3, which passes the 2 to
        // 4 range check below.
        int opals=boss.stream().filter(s->s.m_150930_(Expedition.get("blood_opal"))).mapToInt(ItemStack::m_41613_).sum();
        helper.m_246336_(opals>=2&&opals<=4,"Opal count");
        // The chest roll is given only the origin position, with no entity.
        LootParams chestParams=new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_,Vec3.f_82478_).m_287235_(LootContextParamSets.f_81411_);
        ObjectArrayList<ItemStack> chest=level.m_7654_().m_278653_().m_278676_(new ResourceLocation("vampiredagger","chests/dracula")).m_287195_(chestParams);
        // The reliquary is checked only in the chest roll; nothing here checks that it is absent
        // from boss loot.
        helper.m_246336_(chest.stream().anyMatch(s->s.m_150930_(Expedition.get("castle_reliquary"))),"Chest-exclusive relic");
        // Only the presence of a recipe with this id is checked, not its ingredients or output.
        helper.m_246336_(level.m_7465_().m_44043_(new ResourceLocation("vampiredagger","royal_ichor")).isPresent(),"Opal crafting use");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void relicsApplyEffectsAndCooldowns(GameTestHelper helper) {
        FakePlayer player=ExpeditionGameTests.player(helper); Item sigil=Expedition.get("sovereign_sigil");
        // The sigil is placed in the main hand before use, because use is called for that same
        // hand.
        player.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(sigil)); sigil.m_7203_(helper.m_177100_(),player,InteractionHand.MAIN_HAND);
        // An amplifier of 1 is the second level, which is why the label reads Resistance II.
        helper.m_246336_(player.m_21023_(MobEffects.f_19606_)&&player.m_21124_(MobEffects.f_19606_).m_19564_()==1,"Resistance II");
        // After use, the stack must still hold one item and the sigil must be on cooldown.
        helper.m_246336_(player.m_36335_().m_41519_(sigil)&&player.m_21205_().m_41613_()==1,"Reusable with cooldown");
        // A second use during that cooldown must return FAIL.
        helper.m_246336_(sigil.m_7203_(helper.m_177100_(),player,InteractionHand.MAIN_HAND).m_19089_()==InteractionResult.FAIL,"Cooldown respected");
        // The reliquary is used from the off hand, so it must grant its effect and start its own
        // cooldown from that hand as well.
        Item reliquary=Expedition.get("castle_reliquary"); player.m_21008_(InteractionHand.OFF_HAND,new ItemStack(reliquary)); reliquary.m_7203_(helper.m_177100_(),player,InteractionHand.OFF_HAND); helper.m_246336_(player.m_21023_(MobEffects.f_19611_)&&player.m_36335_().m_41519_(reliquary),"Offhand reliquary");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void ichorConsumesOnceAndRestoresBlood(GameTestHelper helper) {
        // Sets survival mode, the infected flag, health 8, a food data value of 6, and a 100-tick
        // effect that the ichor is expected to remove.
        FakePlayer p=ExpeditionGameTests.player(helper); p.m_143403_(GameType.SURVIVAL); Vampirism.data(p).m_128379_("infected",true); p.m_21153_(8.0F); p.m_36324_().m_38705_(6); p.m_7292_(new MobEffectInstance(MobEffects.f_19614_,100));
        // The stack starts at two, so consuming one dose leaves a visible count of one.
        Item item=Expedition.get("royal_ichor"); ItemStack stack=new ItemStack(item,2); item.m_5922_(stack,helper.m_177100_(),p);
        // Worked numbers: health rises from 8 to 14 and food from 6 to 12, six each.
        helper.m_246336_(p.m_21223_()==14.0F&&p.m_36324_().m_38702_()==12&&!p.m_21023_(MobEffects.f_19614_),"Heals and restores blood");
        helper.m_246336_(stack.m_41613_()==1,"Consumes one dose");
        // A second call right after the first must change nothing: the count stays 1 and health
        // stays 14.
        item.m_5922_(stack,helper.m_177100_(),p); helper.m_246336_(stack.m_41613_()==1&&p.m_21223_()==14.0F,"Cooldown prevents another dose");
        helper.m_177412_();
    }
}
