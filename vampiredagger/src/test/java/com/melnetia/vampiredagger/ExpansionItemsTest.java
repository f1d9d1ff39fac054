/*
 * Tests the expansion items in the shared game: a pickaxe breaking ore with and without silk
 * touch, an axe used on a short trunk, a guide item used on the client, and a stake hitting a
 * vampire. The static dropped helper counts item entities near a block and removes them.
 * DataPackTest also uses it, so each count sees only the drops made since the last count at that
 * spot.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.melnetia.vampiredagger.client.GrimoireScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** The shard tools, the field guide and the wooden stake, registered by the mod's own load. */
class ExpansionItemsTest {
    /**
     * Adds up the stack sizes of the given item over item entities in a box around the block,
     * widened by 2, 5 and 2, and discards each one it counts. For example, entities holding 1 and
     * 2 give 3, and a second call straight after gives 0.
     */
    static int dropped(ServerLevel level, BlockPos pos, Item item) {
        return level.m_45976_(ItemEntity.class, new AABB(pos).m_82377_(2, 5, 2)).stream()
                .filter(e -> e.m_32055_().m_150930_(item)).mapToInt(e -> { e.m_146870_(); return e.m_32055_().m_41613_(); }).sum();
    }

    /**
     * Ore broken with the plain pickaxe must give one of the first item. After silk touch is
     * added, the same ore must give one of the second item.
     */
    @Test
    void shardPickaxeSmeltsOreUnlessSilkTouch() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("miner");
        BlockPos pos = new BlockPos(40, 70, 0);
        p.m_6034_(38.5, 70, .5);
        ItemStack tool = new ItemStack(Expansion.PICKAXE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, tool);
        level.m_46597_(pos, Blocks.f_49996_.m_49966_());
        PackOrderJobsTest.dig(p, pos);
        assertEquals(1, dropped(level, pos, Items.f_42416_));
        // The enchantment goes on the stack the player is holding, so the second dig uses it.
        tool.m_41663_(Enchantments.f_44985_, 1);
        // The first dig removed the ore, so the block is placed again.
        level.m_46597_(pos, Blocks.f_49996_.m_49966_());
        PackOrderJobsTest.dig(p, pos);
        assertEquals(1, dropped(level, pos, Items.f_41834_));
    }

    @Test
    void shardAxeRightClickFellsThreeLogsIntoCharcoal() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("feller");
        p.m_143403_(GameType.SURVIVAL);
        BlockPos base = new BlockPos(50, 70, 0);
        // Three logs go at base, base+1 and base+2, with a different block above them that must
        // not count.
        for (int i = 0; i < 3; i++) level.m_46597_(base.m_6630_(i), Blocks.f_49999_.m_49966_());
        level.m_46597_(base.m_6630_(3), Blocks.f_50050_.m_49966_());
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expansion.AXE.get()));
        // The use click on the lowest log's west face.
        p.m_6034_(48.5, 70, .5);
        ClientJobsTest.useAt(game, new Vec3(50, 70.5, .5));
        // One click on the lowest log must give three of the first item, one for each log, and
        // none of the second.
        assertEquals(3, dropped(level, base, Items.f_42414_));
        assertEquals(0, dropped(level, base, Items.f_41837_));
    }

    @Test
    void fieldGuideOpensTheGuideScreenOnTheClient() {
        StartTest.game().join("reader");
        Minecraft mc = Minecraft.m_91087_();
        // The item's use is called directly with the client's level and player, without a click.
        Expansion.GUIDE.get().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        assertInstanceOf(GrimoireScreen.class, mc.f_91080_);
        // Closes the screen so that later tests in the shared game start with none open.
        mc.m_91152_(null);
    }

    /**
     * Each of two vampires, 4 blocks apart, takes a hit of 2 from the player, the first holding
     * the stake and the second empty-handed. The difference in health lost must be 5. For example,
     * if the bare hand takes 2, the stake must take 7.
     */
    @Test
    void stakeAddsFiveDamageAgainstAVampire() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("hunter");
        float[] taken = new float[2];
        for (int i = 0; i < 2; i++) {
            VampireEntity vampire = VampireDaggerMod.VAMPIRE.get().m_20615_(level);
            vampire.m_6034_(60 + i * 4, 70, 0);
            level.m_7967_(vampire);
            // Both vampires get this attribute set to 0, so the two hits differ only by the held
            // item.
            vampire.m_21051_(Attributes.f_22284_).m_22100_(0);
            p.m_21008_(InteractionHand.MAIN_HAND, i == 0 ? new ItemStack(Expansion.STAKE.get()) : ItemStack.f_41583_);
            float health = vampire.m_21223_();
            vampire.m_6469_(p.m_269291_().m_269075_(p), 2F);
            taken[i] = health - vampire.m_21223_();
            vampire.m_146870_();
        }
        assertEquals(5F, taken[0] - taken[1], 1e-4F);
    }
}
