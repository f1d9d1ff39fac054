// Stand-in for the host API net.minecraft.world.item.CreativeModeTabs: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256839_ = key("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(name));
    }
}
