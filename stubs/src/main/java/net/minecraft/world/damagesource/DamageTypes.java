// Stand-in for the host API net.minecraft.world.damagesource.DamageTypes: only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    private static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));

    public static final ResourceKey<DamageType> f_268464_ = key("player_attack");
    /**
     * Package-private here, unlike Minecraft, where every DamageTypes key is public, so code
     * outside this package sees only f_268464_.
     */
    static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    static final ResourceKey<DamageType> THROWN = key("thrown");
    static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    static final ResourceKey<DamageType> MAGIC = key("magic");
    static final ResourceKey<DamageType> GENERIC = key("generic");
    static final ResourceKey<DamageType> CACTUS = key("cactus");
    static final ResourceKey<DamageType> WITHER = key("wither");
    static final ResourceKey<DamageType> DRY_OUT = key("dry_out");
    static final ResourceKey<DamageType> SWEET_BERRY_BUSH = key("sweet_berry_bush");
    static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    /** The stand-in's types in the game's damage type tag minecraft:bypasses_armor: armour does not lower them. */
    public static final Set<ResourceKey<DamageType>> BYPASSES_ARMOR = Set.of(GENERIC, MAGIC, INDIRECT_MAGIC, WITHER, ON_FIRE);

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id)); }
}
