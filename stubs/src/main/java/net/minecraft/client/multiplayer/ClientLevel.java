// Stand-in for the host API net.minecraft.client.multiplayer.ClientLevel: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager = new RecipeManager();
    /** The server level whose chunks it receives (the integrated server's level of its dimension). */
    public Level chunkSource;

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registries) { super(dimension, true, registries); }

    /** The time its server sends the client (the game's set-time packet). */
    public void serverTime(long gameTime, long dayTime) { this.gameTime = gameTime; this.dayTime = dayTime; }

    public RecipeManager m_7465_() { return recipeManager; }

    /** The biome its server level sends in each chunk's data: the server level's biome at the position. */
    @Override public Holder<Biome> m_204166_(BlockPos pos) {
        return chunkSource != null ? chunkSource.m_204166_(pos) : super.m_204166_(pos);
    }

    /** The blocks its server level sends in each chunk's data and each block update: the server level's block and block entity at the position. */
    @Override public BlockState m_8055_(BlockPos pos) { return chunkSource != null ? chunkSource.m_8055_(pos) : super.m_8055_(pos); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return chunkSource != null ? chunkSource.m_7702_(pos) : super.m_7702_(pos); }
}
