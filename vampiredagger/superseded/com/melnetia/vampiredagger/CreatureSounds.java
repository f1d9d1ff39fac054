/*
 * Registers twelve sound events when the class loads, one for each pairing of three groups with
 * four actions under the key group_action, and returns them by that same key. init() has an empty
 * body, but calling it loads the class, which makes the static block run.
 */
package com.melnetia.vampiredagger;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public final class CreatureSounds {
    private static final Map<String, RegistryObject<SoundEvent>> EVENTS = new HashMap<>();

    static {
        for (String group : new String[]{"deep_trader", "vampire", "gargoyle"}) {
            for (String action : new String[]{"ambient", "hurt", "death", "attack"}) {
                String key = group + "_" + action;
                EVENTS.put(key, VampireDaggerMod.SOUNDS.register(key, () -> SoundEvent.m_262824_(new ResourceLocation("vampiredagger", key))));
            }
        }
    }

    public static void init() {}

    public static SoundEvent get(String group, String action) {
        // A pair that was never registered gets null from the map, and the chained get() then
        // throws NullPointerException.
        return EVENTS.get(group + "_" + action).get();
    }
}
