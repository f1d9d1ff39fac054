// Stand-in for the host API net.minecraft.world.damagesource.DamageSources: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Builds a fresh source on every call; the game hands out one shared source per type for these
     * entity-free kinds.
     */
    private static DamageSource source(ResourceKey<DamageType> type) { return new DamageSource(type, null, null); }

    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268464_, player, player); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource m_269390_(Entity projectile, Entity thrower) { return new DamageSource(DamageTypes.THROWN, projectile, thrower); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC); }
    public DamageSource m_269555_() { return source(DamageTypes.SWEET_BERRY_BUSH); }
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC); }
    public DamageSource m_268989_() { return source(DamageTypes.CACTUS); }
    public DamageSource m_269251_() { return source(DamageTypes.WITHER); }
    public DamageSource m_269483_() { return source(DamageTypes.DRY_OUT); }
    public DamageSource m_269387_() { return source(DamageTypes.ON_FIRE); }
}
