// Stand-in for the host API net.minecraft.world.entity.ai.village.poi.PoiTypes: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PoiTypes {
    public static final ResourceKey<PoiType> f_218060_ = register("home", 1, 1);

    private static ResourceKey<PoiType> register(String name, int maxTickets, int validRange) {
        ResourceLocation id = new ResourceLocation(name);
        Registry.m_122965_(RegistryAccess.f_243945_.<PoiType>m_175515_(Registries.f_256805_), id, new PoiType(Set.of(), maxTickets, validRange));
        return ResourceKey.m_135785_(Registries.f_256805_, id);
    }
}
