// Stand-in for the host API net.minecraftforge.registries.ForgeRegistries: only what the mod calls.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.of(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.of(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = ForgeRegistry.of(key("mob_effect"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.of(key("sound_event"));
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = ForgeRegistry.of(key("enchantment"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.of(BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = ForgeRegistry.of(key("attribute"));
    public static final IForgeRegistry<Feature<?>> FEATURES = ForgeRegistry.of(key("worldgen/feature"));

    private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.m_135788_(new ResourceLocation(name)); }

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
