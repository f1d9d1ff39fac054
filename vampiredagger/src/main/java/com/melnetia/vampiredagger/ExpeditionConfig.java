/*
 * Builds a Forge config spec with one "balance" section that holds two feature toggles and four
 * multipliers. All fields are assigned in the static initialiser before SPEC is built. The values
 * can be read only after Forge has registered and loaded SPEC.
 */
package com.melnetia.vampiredagger;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ExpeditionConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue VAMPIRE_RAIDS;
    public static final ForgeConfigSpec.BooleanValue SLEEPING_FEEDING;
    public static final ForgeConfigSpec.DoubleValue POWER_COST;
    public static final ForgeConfigSpec.DoubleValue POWER_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue SKILL_XP;
    public static final ForgeConfigSpec.DoubleValue BOSS_DAMAGE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The push and pop enclose every define, so each key is stored under the section, for
        // example balance.vampireVillageRaids.
        builder.push("balance");
        VAMPIRE_RAIDS = builder.comment("Enable Blood Scout marked-player vampire village raids. No offline progression or block damage.")
                .define("vampireVillageRaids", true);
        SLEEPING_FEEDING = builder.comment("Allow feeding from sleeping players. Server PvP and team permissions still apply.")
                .define("sleepingPlayerFeeding", true);
        // Each range lists the default, then the minimum, then the maximum. For example,
        // powerCostMultiplier defaults to 1.0 and accepts 0.25 to 3.0, so a stored 5.0 fails the
        // spec's validation.
        POWER_COST = builder.comment("Multiplier for blood cost of vampire powers. Minimum final cost is one.")
                .defineInRange("powerCostMultiplier", 1.0, 0.25, 3.0);
        POWER_COOLDOWN = builder.comment("Multiplier for vampire power cooldowns.")
                .defineInRange("powerCooldownMultiplier", 1.0, 0.25, 4.0);
        SKILL_XP = builder.comment("Multiplier for earned vampire skill XP; does not grant points directly.")
                .defineInRange("skillXpMultiplier", 1.0, 0.25, 4.0);
        BOSS_DAMAGE = builder.comment("Multiplier for special boss attack damage; ordinary melee is unchanged.")
                .defineInRange("bossSpecialDamageMultiplier", 1.0, 0.25, 3.0);
        builder.pop();
        SPEC = builder.build();
    }
}
