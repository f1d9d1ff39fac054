/*
 * Tests that start a game with StartTest.game(), wait for idle searches, then run locate commands
 * for the castle structure in the night level. The first sends a console locate, ticks the server
 * until a second feedback line arrives, then checks that line and the level's known chunks. The
 * second starts searches from five pig sources to check that a fifth concurrent search is refused
 * and that cancelling one lets it start.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** The mod's worldgen data as the server loads it, searched by /locate (J37) and the castle search. */
class WorldgenDataTest {
    static void idle(Launcher game) throws InterruptedException {
        // Ticks the server with 1 ms sleeps until ArsenalLocate reports no active searches or 20
        // seconds pass, so a test does not begin while searches from a prior test still count.
        for (long end = System.nanoTime() + 20_000_000_000L; ArsenalLocate.activeCount() > 0 && System.nanoTime() < end; Thread.sleep(1)) game.tick();
    }

    @Test
    void consoleLocateFindsTheCastleStartInTheNightLevel() throws InterruptedException {
        Launcher game = StartTest.game();
        idle(game);
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        List<String> feedback = game.command("/execute in vampiredagger:eternal_night run locate structure vampirearsenal:dracula_castle");
        // Only the start message is expected here, since the search finishes on later ticks.
        assertEquals(1, feedback.size(), feedback.toString());
        assertTrue(feedback.get(0).startsWith("locate.vampiredagger.started"), feedback.toString());
        // The chunk loads off the server thread, as in the game: ticks go on while it runs.
        for (long end = System.nanoTime() + 20_000_000_000L; feedback.size() == 1 && System.nanoTime() < end; Thread.sleep(1)) game.tick();
        // If the 20 second loop timed out with one line, get(1) throws instead of failing the
        // assertion.
        assertTrue(feedback.get(1).startsWith("commands.locate.structure.success [vampirearsenal:dracula_castle, ["), feedback.toString());
        Structure castle = night.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal", "dracula_castle"));
        // The success message alone is not enough: some loaded chunk must also hold a non-null
        // start for the castle that passes this check.
        assertTrue(night.knownChunks().stream().anyMatch(c -> c.m_213652_(castle) != null && c.m_213652_(castle).m_73603_()));
    }

    @Test
    void fourSearchesAtOnceAndCancelFreesASlot() throws CommandSyntaxException, InterruptedException {
        Launcher game = StartTest.game();
        idle(game);
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        List<Pig> owners = new ArrayList<>();
        List<CommandSourceStack> sources = new ArrayList<>();
        // Five sources at x 12000, 12200 up to 12800, all in the night level, each owned by its
        // own pig.
        for (int i = 0; i < 5; i++) {
            Pig pig = EntityType.f_20510_.m_20615_(night);
            owners.add(pig);
            sources.add(pig.m_20203_().m_81325_(2).m_81327_(night).m_81348_(new Vec3(12_000 + 200 * i, 80, 0)));
        }
        var dispatcher = game.server.m_129892_().m_82094_();
        for (int i = 0; i < 4; i++) assertEquals(1, dispatcher.execute("locate structure vampirearsenal:dracula_castle", sources.get(i)));
        // With four searches running, the fifth returns 0 and leaves no active search for its
        // source.
        assertEquals(0, dispatcher.execute("locate structure vampirearsenal:dracula_castle", sources.get(4)));
        assertFalse(ArsenalLocate.active(sources.get(4)));
        // Cancelling the first source's search frees one slot, so the retry below returns 1.
        assertEquals(1, dispatcher.execute("locate cancel", sources.get(0)));
        assertFalse(ArsenalLocate.active(sources.get(0)));
        assertEquals(1, dispatcher.execute("locate structure vampirearsenal:dracula_castle", sources.get(4)));
        // Cancelling every search and removing the pigs keeps later tests from starting with
        // occupied slots.
        for (CommandSourceStack s : sources) ArsenalLocate.cancel(s);
        owners.forEach(Pig::m_146870_);
    }
}
