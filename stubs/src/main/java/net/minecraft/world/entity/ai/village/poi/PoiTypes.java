// Stand-in for the host API net.minecraft.world.entity.ai.village.poi.PoiTypes: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

public class PoiTypes {
    public static final ResourceKey<PoiType> f_218060_ = register("home", 1, 1);
    private static final ResourceKey<PoiType> MEETING = register("meeting", 32, 6);

    private static ResourceKey<PoiType> register(String name, int maxTickets, int validRange) {
        ResourceLocation id = new ResourceLocation(name);
        Registry.m_122965_(RegistryAccess.f_243945_.<PoiType>m_175515_(Registries.f_256805_), id, new PoiType(Set.of(), maxTickets, validRange));
        return ResourceKey.m_135785_(Registries.f_256805_, id);
    }

    /** The point of interest that a block state is: a bed's head is a home, a bell a meeting place; other states none. */
    public static Optional<Holder<PoiType>> m_218075_(BlockState state) {
        ResourceKey<PoiType> key = state.m_60734_() instanceof BedBlock && state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD ? f_218060_
                : state.m_60713_(Blocks.f_50680_) ? MEETING : null;
        return key == null ? Optional.empty() : Optional.of(RegistryAccess.f_243945_.<PoiType>m_175515_(Registries.f_256805_).m_246971_(key));
    }
}
