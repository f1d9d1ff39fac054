/*
 * Loads the mod by its main class name through Launcher.load and checks three things: every entry
 * of every static DeferredRegister field in the loaded classes resolves, the NightTravel.NIGHT
 * level exists on the server, and a console command's reply comes back as its translation key. The
 * other test classes call game() to get their Launcher.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** The mod loaded through the stand-in launcher, as the game loads it. */
class StartTest {
    static Launcher game() { return Launcher.load("com.melnetia.vampiredagger.VampireDaggerMod"); }

    @Test
    void everyRegistryObjectResolvesAndTheNightLevelExists() throws IllegalAccessException {
        Launcher game = game();
        int resolved = 0;
        for (Class<?> c : game.classes) for (Field f : c.getDeclaredFields()) {
            // Only static fields whose declared type is exactly DeferredRegister are scanned,
            // which is also why f.get(null) below needs no instance.
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != DeferredRegister.class) continue;
            f.setAccessible(true);
            for (RegistryObject<?> entry : ((DeferredRegister<?>) f.get(null)).getEntries()) {
                assertNotNull(entry.get(), entry.getId().toString());
                resolved++;
            }
        }
        // A total of 300 or less fails, so a scan that reached only a few registers cannot pass
        // merely because each entry it found resolved.
        assertTrue(resolved > 300, "registry objects: " + resolved);
        assertNotNull(game.server.m_129880_(NightTravel.NIGHT));
    }

    @Test
    void consoleCommandsRunThroughTheDispatcher() {
        assertEquals(List.of("locate.vampiredagger.idle"), game().command("/locate cancel"));
    }
}
