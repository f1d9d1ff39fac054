package com.melnetia.vampiredagger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Decides whether a damage source counts as silver damage: shot kinds 0 and 1, or a silver or holy melee weapon. */
public final class SilverDamage {
    /**
     * A shot is checked before a living attacker, so only kinds 0 and 1 count for shots, whatever
     * weapon fired them.
     */
    public static boolean matches(DamageSource source){
        if(source.m_7640_() instanceof ArsenalShot shot)
            return shot.kind()==0||shot.kind()==1;
        if(source.m_7640_() instanceof LivingEntity living){
            ItemStack weapon=ArsenalEnchantments.meleeWeapon(living);ResourceLocation id=ForgeRegistries.ITEMS.getKey(weapon.m_41720_());
            // A missing registry id gives false; any id whose path contains "silver", such as
            // "silver_pistol", counts, while "holy_blade" must match exactly.
            return id!=null&&(id.m_135815_().contains("silver")||id.m_135815_().equals("holy_blade"));
        }
        return false;
    }
}
