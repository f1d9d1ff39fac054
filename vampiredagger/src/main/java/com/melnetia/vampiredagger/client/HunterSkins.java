/*
 * Maps each of four hunter roles to four texture paths and picks one per mob from the hash of its
 * m_20148_ value, so the same value always gets the same skin.
 */
package com.melnetia.vampiredagger.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/** Chooses a stable per-mob skin variant for each hunter role. */
final class HunterSkins {
    private static final Map<String, ResourceLocation[]> SKINS = new HashMap<>();

    static {
        for (String role : List.of("hunter", "hunter_armorer",
                "hunter_weaponsmith", "hunter_alchemist")) {
            // Index 0 is <role>.png; indices 1 to 3 are <role>_variant_1.png to
            // <role>_variant_3.png.
            ResourceLocation[] paths = new ResourceLocation[4];
            for (int i = 0; i < paths.length; i++)
                paths[i] = new ResourceLocation("vampiredagger",
                        "textures/entity/" + role + (i == 0 ? "" : "_variant_" + i) + ".png");
            SKINS.put(role, paths);
        }
    }

    static ResourceLocation choose(String role, Mob mob, ResourceLocation fallback) {
        ResourceLocation[] paths = SKINS.get(role);
        // Unknown roles get the fallback. floorMod keeps negative hashes within 0..3, so -5 maps
        // to 3.
        return paths == null ? fallback
                : paths[Math.floorMod(mob.m_20148_().hashCode(), paths.length)];
    }
}
