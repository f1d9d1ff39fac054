// Stand-in for the host API net.minecraft.world.item.CreativeModeTabs: only what the mod calls.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256839_ = key("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");

    /** The vanilla tabs that the mod fills, registered as the game registers its tabs (their own vanilla items are left out). */
    public static Registry<CreativeModeTab> bootstrap(Registry<CreativeModeTab> registry) {
        for (ResourceKey<CreativeModeTab> key : List.of(f_256788_, f_256797_, f_256839_, f_256968_, f_256731_))
            Registry.m_122965_(registry, key.m_135782_(), CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup." + key.m_135782_().m_135815_())).m_257652_());
        return registry;
    }

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(name));
    }
}
