// Stand-in for the host API net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;

    public LootContextParamSet(Set<LootContextParam<?>> required) {
        this.required = Set.copyOf(required);
    }

    public Set<LootContextParam<?>> m_81394_() {
        return required;
    }
}
