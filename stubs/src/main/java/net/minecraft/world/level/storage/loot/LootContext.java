// Stand-in for the host API net.minecraft.world.level.storage.loot.LootContext: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    /**
     * Public here; the game builds a LootContext through its Builder.
     */
    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public ServerLevel m_78952_() {
        return params.m_287182_();
    }

    public <T> T m_78953_(LootContextParam<T> param) {
        return params.m_287159_(param);
    }

    public RandomSource m_230907_() {
        return random;
    }
}
