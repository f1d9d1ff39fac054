package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnetia.vampiredagger.client.SkillScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** Jobs reached through the game's own player paths: attacking, equipment, using an item on a block, respawning, leaving and joining. */
class PlayerPathsTest {
    static Launcher game = StartTest.game();
    static ServerLevel level = game.server.m_129783_();

    static ServerPlayer join(String name, double x) {
        ServerPlayer p = game.join(name);
        p.m_6034_(x + .5, 70, .5);
        return p;
    }

    /** J10: in bat form the player's attack is cancelled; out of it the same bare-handed attack hits for 1. */
    @Test
    void batFormCancelsThePlayersAttack() {
        ServerPlayer p = join("paths_bat", 33000);
        Vampirism.infect(p);
        assertTrue(BatForm.start(p, 1));
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(33001.5, 70, .5);
        level.m_7967_(pig);
        p.m_5706_(pig);
        assertEquals(10F, pig.m_21223_());
        BatForm.stop(p);
        p.m_5706_(pig);
        assertEquals(9F, pig.m_21223_());
        pig.m_146870_();
        p.m_146870_();
    }

    /**
     * J5: an infected player's use click on a cake is refused (FAIL) by the client's own check, which sees the cake in
     * the client level, and again by the server's when the click arrives there.
     */
    @Test
    void infectedPlayerIsRefusedTheCake() {
        ServerPlayer p = join("paths_cake", 33100);
        Vampirism.infect(p);
        BlockPos pos = new BlockPos(33100, 70, 2);
        level.m_46597_(pos, Blocks.f_50145_.m_49966_());
        List<String> clicks = new ArrayList<>();
        Consumer<PlayerInteractEvent.RightClickBlock> listener = e -> clicks.add((e.getLevel().f_46443_ ? "client " : "server ") + e.getCancellationResult());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, PlayerInteractEvent.RightClickBlock.class, listener);
        try {
            game.tick();
            ClientJobsTest.lookAt(new Vec3(33100.5, 70.25, 2.5));
            ClientJobsTest.click(1);
            game.tick();
        } finally { MinecraftForge.EVENT_BUS.unregister(listener); }
        assertEquals(List.of("client FAIL", "server FAIL"), clicks);
        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        p.m_146870_();
    }

    /** J4: a dead infected player respawns infected (Clone), and the new client player learns it (respawn sync). */
    @Test
    void infectionSurvivesDeathAndReachesTheRespawnedClient() {
        ServerPlayer p = join("paths_respawn", 33200);
        Vampirism.infect(p);
        p.m_6469_(p.m_269291_().m_269264_(), 1000);
        ServerPlayer next = game.respawn(p);
        assertTrue(Vampirism.infected(next));
        assertTrue(Vampirism.infected(Minecraft.m_91087_().f_91074_));
        next.m_146870_();
    }

    /**
     * J26, J65, J4: leaving ends wolf form and clears the client's power state; an infected player who joins again is
     * still infected and the client learns it (login sync).
     */
    @Test
    void leavingEndsWolfFormAndJoiningAgainSyncsInfection() {
        ServerPlayer wolf = join("paths_wolf", 33300);
        Vampirism.data(wolf).m_128379_("packMember", true);
        Vampirism.data(wolf).m_128379_("wolfForm", true);
        SkillScreen.state = new BloodNetwork.PowerState(2, new int[5], 3, 1, 0, 0, new int[5]);
        game.leave(wolf);
        assertFalse(WolfPack.form(wolf));
        assertNull(SkillScreen.state);
        wolf = game.join("paths_wolf");
        assertTrue(WolfPack.member(wolf) && !WolfPack.form(wolf));
        wolf.m_146870_();

        ServerPlayer p = join("paths_return", 33310);
        Vampirism.infect(p);
        game.leave(p);
        p = game.join("paths_return");
        assertTrue(Vampirism.infected(p));
        assertTrue(Vampirism.infected(Minecraft.m_91087_().f_91074_));
        // J44: the guide given at the first join was saved with the inventory and comes back; it is not given twice.
        assertEquals(1, p.m_150109_().m_18947_(Expansion.GUIDE.get()));
        p.m_146870_();
    }

    /**
     * J38, J17: from the tick after they are taken up, a held silver sword hits a zombie for its attack damage (1 + the
     * sword's 3 + the iron tier's 2) and a worn scout set (13 armour) lowers a zombie's bite of 3 to 3 × (1 − 11.5 / 25).
     */
    @Test
    void heldWeaponAndWornArmourCountFromTheNextTick() {
        ServerPlayer p = join("paths_gear", 33400);
        CoreJobsTest.wear(p, "scout");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_sword")));
        game.tick();
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(33401.5, 70, .5);
        level.m_7967_(zombie);
        List<Float> hits = new ArrayList<>();
        Consumer<LivingAttackEvent> listener = ArsenalJobsTest.attacks(zombie, hits);
        try {
            p.m_5706_(zombie);
        } finally { MinecraftForge.EVENT_BUS.unregister(listener); }
        assertEquals(List.of(6F), hits);
        zombie.m_7327_(p);
        assertEquals(20 - 3 * (1 - 11.5F / 25), p.m_21223_(), 1e-4F);
        zombie.m_146870_();
        p.m_146870_();
    }
}
