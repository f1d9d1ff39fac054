// Stand-in for the host API net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/**
 * Only required parameters; the game's sets also list allowed optional ones.
 */
public final class LootContextParamSets {
    public static final LootContextParamSet f_81421_ = new LootContextParamSet(Set.of(LootContextParams.f_81460_, LootContextParams.f_81463_));
    public static final LootContextParamSet f_81411_ = new LootContextParamSet(Set.of(LootContextParams.f_81460_));
    public static final LootContextParamSet f_81415_ = new LootContextParamSet(Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.f_81457_));
}
