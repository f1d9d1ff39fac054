/*
 * Declares the balance section of a Forge config spec: two feature toggles and four multipliers
 * with bounded ranges. All values are defined inside the static initializer between push and pop,
 * and SPEC is built only after every value exists.
 */
package com.melnetia.vampiredagger;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ExpeditionConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue VAMPIRE_RAIDS, SLEEPING_FEEDING;
    public static final ForgeConfigSpec.DoubleValue POWER_COST, POWER_COOLDOWN, SKILL_XP, BOSS_DAMAGE;

    static {
        var b = new ForgeConfigSpec.Builder();
        // Every key below sits under the "balance" path until pop closes it.
        b.push("balance");
        VAMPIRE_RAIDS = b.comment("Enable marked-player-triggered vampire village raids. No offline progression or block damage.").define("vampireVillageRaids", true);
        SLEEPING_FEEDING = b.comment("Allow feeding from sleeping players. Server PvP and team permissions still apply.").define("sleepingPlayerFeeding", true);
        // Default 1.0, allowed range 0.25 to 3.0; the cost and boss damage multipliers share that
        // range, while cooldown and skill XP allow up to 4.0.
        POWER_COST = b.comment("Multiplier for blood cost of vampire powers. Minimum final cost is one.").defineInRange("powerCostMultiplier", 1.0, 0.25, 3.0);
        POWER_COOLDOWN = b.comment("Multiplier for vampire power cooldowns.").defineInRange("powerCooldownMultiplier", 1.0, 0.25, 4.0);
        SKILL_XP = b.comment("Multiplier for earned vampire skill XP; does not grant points directly.").defineInRange("skillXpMultiplier", 1.0, 0.25, 4.0);
        BOSS_DAMAGE = b.comment("Multiplier for special boss attack damage; ordinary melee is unchanged.").defineInRange("bossSpecialDamageMultiplier", 1.0, 0.25, 3.0);
        b.pop();
        SPEC = b.build();
    }
}
