// Stand-in for the host API net.minecraft.client.multiplayer.ClientLevel: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registries) { super(dimension, true, registries); }

    /** The time its server sends the client (the game's set-time packet). */
    public void serverTime(long gameTime, long dayTime) { this.gameTime = gameTime; this.dayTime = dayTime; }

    public RecipeManager m_7465_() { return recipeManager; }
}
