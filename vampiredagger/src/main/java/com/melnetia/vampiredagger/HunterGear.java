/*
 * Registers the hunter equipment with Expedition through deferred suppliers: one armor item per
 * set and armor type, then the two weapons, the shield and the launcher.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.item.ArmorItem;

public final class HunterGear {
    public static void init() {
        // Item ids join the set and the type's name string with an underscore; the lambda captures
        // the loop variables, so each supplier builds its own set and type later.
        for (String set : new String[]{"scout", "inquisitor"}) for (ArmorItem.Type t : ArmorItem.Type.values()) Expedition.item(set + "_" + t.m_266355_(), () -> new HunterArmor(set, t));
        Expedition.item("silver_halberd", () -> new HunterWeapon("silver_halberd"));
        Expedition.item("blessed_mace", () -> new HunterWeapon("blessed_mace"));
        Expedition.item("order_shield", OrderShield::new); Expedition.item("stake_launcher", StakeLauncher::new);
    }
}
