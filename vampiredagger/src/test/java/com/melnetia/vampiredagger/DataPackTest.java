/*
 * Checks the mod's loot tables by running them in the game rather than reading them: a player
 * kills dracula and the drops are counted, garlic seeds are planted and the crop is broken at two
 * growth stages, and each named chest table is rolled once. Each test uses the shared game from
 * StartTest and works at x 10000 and beyond, far from the coordinates the other tests use. Drops
 * are counted with ExpansionItemsTest.dropped, which removes what it counts, so a later count at
 * the same spot starts from nothing.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** The mod's loot tables as the game rolls them: a kill, a harvest, the chests its builders fill. */
class DataPackTest {
    /**
     * Three rewards must drop exactly once each, while the blood opal count is rolled, so only its
     * range from 2 to 4 is checked.
     */
    @Test
    void draculaKilledByAPlayerDropsHisFourRewards() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("slayer");
        NightMob dracula = (NightMob) ((EntityType<?>) Expedition.MOBS.get("dracula").get()).m_20615_(level);
        BlockPos pos = new BlockPos(10000, 70, 0);
        dracula.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        level.m_7967_(dracula);
        // A hit of 10000 from the player kills him at once, so the drops are a player kill's drops
        // and land at pos, where dropped looks for them.
        dracula.m_6469_(p.m_269291_().m_269075_(p), 10000F);
        assertFalse(dracula.m_6084_());
        for (String id : new String[]{"dracula_heart", "sovereign_sigil", "royal_ichor"})
            assertEquals(1, ExpansionItemsTest.dropped(level, pos, Expedition.get(id)), id);
        int opals = ExpansionItemsTest.dropped(level, pos, Expedition.get("blood_opal"));
        assertTrue(opals >= 2 && opals <= 4, "opals: " + opals);
        // Removes the body so it does not stay in the shared world for later tests.
        dracula.m_146870_();
    }

    @Test
    void garlicSeedsPlantOnFarmlandNotStoneAndTheCropBrokenByAPlayerGivesGarlicOnlyWhenMature() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("farmer");
        CropBlock crop = (CropBlock) Expedition.b("garlic_crop");
        // The stone lies level with the farmland at x 10011, where the first click lands.
        BlockPos pos = new BlockPos(10010, 70, 0), stone = pos.m_7495_().m_122029_();
        p.m_6034_(10008.5, 70, .5);
        level.m_46597_(pos.m_7495_(), Blocks.f_50093_.m_49966_());
        level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        ItemStack seeds = new ItemStack(Expedition.get("garlic_seeds"), 3);
        p.m_21008_(InteractionHand.MAIN_HAND, seeds);
        // Used by the use click on the top of the stone, then on the top of the farmland.
        ClientJobsTest.useAt(game, new Vec3(10011.5, 70, .5));
        // The block above the stone stays empty and all 3 seeds remain, so the click on stone
        // planted nothing and used no seed.
        assertTrue(level.m_8055_(stone.m_7494_()).m_60795_(), "nothing grows on stone");
        assertEquals(3, seeds.m_41613_());
        // A y of 69.9 lies just under the farmland's top face at y 70, so the click hits that
        // face.
        ClientJobsTest.useAt(game, new Vec3(10010.5, 69.9, .5));
        // A fresh planting is the stage-0 crop, and it takes exactly one seed from the stack.
        assertEquals(crop.m_52289_(0), level.m_8055_(pos));
        assertEquals(2, seeds.m_41613_());
        level.m_46597_(stone, Blocks.f_50016_.m_49966_());
        // Stage 7 is the mature crop, placed directly so the test needs no growth ticks.
        level.m_46597_(pos, crop.m_52289_(7));
        PackOrderJobsTest.dig(p, pos);
        assertEquals(1, ExpansionItemsTest.dropped(level, pos, Expedition.get("garlic")));
        // The seeds from a mature crop are rolled, so only the range from 2 to 4 is checked.
        int dropped = ExpansionItemsTest.dropped(level, pos, Expedition.get("garlic_seeds"));
        assertTrue(dropped >= 2 && dropped <= 4, "seeds: " + dropped);
        // A stage-3 crop is not mature, so it gives exactly one seed and no garlic.
        level.m_46597_(pos, crop.m_52289_(3));
        PackOrderJobsTest.dig(p, pos);
        assertEquals(0, ExpansionItemsTest.dropped(level, pos, Expedition.get("garlic")));
        assertEquals(1, ExpansionItemsTest.dropped(level, pos, Expedition.get("garlic_seeds")));
    }

    @Test
    void everyChestTableTheBuildersNameRollsLoot() {
        ServerLevel level = StartTest.game().server.m_129783_();
        // The chest rolls get only an origin position near the other tests' area and no player.
        LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, new Vec3(10020, 70, 0)).m_287235_(LootContextParamSets.f_81411_);
        // Each id is looked up as vampiredagger:chests/<id>. One roll of each table must give a
        // non-empty list, and a failure is reported with the id.
        for (String id : new String[]{"chapel", "wolf_den", "broken_portal", "echo_miner", "echo_herbalist", "echo_surveyor",
                "estate_reliquary", "estate_archive", "estate_watch", "estate_pantry", "castle_library", "castle_chapel", "crypt",
                "village", "hunter", "fortress", "forgotten_observatory", "sealed_crypt", "sunken_shrine", "dracula",
                "black_knight_chapel", "leech_bog", "order_prison", "primal_sanctum", "widow_manor", "bone_belfry", "drowned_crypt", "stone_cathedral"})
            assertFalse(level.m_7654_().m_278653_().m_278676_(new ResourceLocation("vampiredagger", "chests/" + id)).m_287195_(params).isEmpty(), id);
    }
}
