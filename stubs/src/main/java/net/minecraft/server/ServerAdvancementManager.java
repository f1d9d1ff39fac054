// Stand-in for the host API net.minecraft.server.ServerAdvancementManager: only what the mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    /** The data pack loading puts each advancement it read here (the stand-in's start). */
    public void load(ResourceLocation id, Advancement advancement) { advancements.put(id, advancement); }
}
