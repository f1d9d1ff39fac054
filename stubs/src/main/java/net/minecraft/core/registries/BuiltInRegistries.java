// Stand-in for the host API net.minecraft.core.registries.BuiltInRegistries: only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * These registries have no default entry, unlike Minecraft's defaulted block, item and entity type
 * registries.
 */
public class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.f_256747_);
    public static final Registry<Item> f_257033_ = new Registry<>(Registries.f_256913_);
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(Registries.f_256939_);
    public static final Registry<CreativeModeTab> f_279662_ = CreativeModeTabs.bootstrap(new Registry<>(Registries.f_279569_));
}
