/*
 * Registers sixteen sound events, one per group and action pair, under ids of the form
 * group_action such as vampire_hurt, and looks them up by that pair.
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
        for (String group : new String[]{"deep_trader", "vampire", "gargoyle", "hunter"})
            for (String action : new String[]{"ambient", "hurt", "death", "attack"}) {
                String id = group + "_" + action;
                EVENTS.put(id, VampireDaggerMod.SOUNDS.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("vampiredagger", id))));
            }
    }

    /**
     * Calling this empty method loads the class, which runs the static block and registers the
     * sounds.
     */
    public static void init() {}
    /**
     * A group and action pair that was never registered finds no map entry, and the chained get
     * throws a NullPointerException.
     */
    public static SoundEvent get(String group, String action) { return EVENTS.get(group + "_" + action).get(); }
}
