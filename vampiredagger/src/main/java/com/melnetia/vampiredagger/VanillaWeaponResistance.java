/*
 * Reduces damage that this mod's own non-player entities take from vanilla weapons to three
 * quarters. A direct hit counts when the attacker is a player outside wolf form, the damage is of
 * the checked type and the weapon DualWield reports is a sword, digger or trident registered under
 * the "minecraft" namespace; an arrow counts when its entity type is registered there. For
 * example, 8 damage becomes 6.
 */
package com.melnetia.vampiredagger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class VanillaWeaponResistance {
    public static boolean weapon(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Items from other namespaces never count, even when they extend one of these vanilla
        // classes.
        return key != null && key.m_135827_().equals("minecraft")
                && (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof DiggerItem
                || stack.m_41720_() instanceof TridentItem);
    }

    @SubscribeEvent
    public static void hurt(LivingHurtEvent e) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.getEntity().m_6095_());
        // Only this mod's non-player entities resist vanilla weapons
        if (e.getEntity() instanceof Player || key == null || !key.m_135827_().equals("vampiredagger")) return;
        Entity direct = e.getSource().m_7640_();
        boolean vanilla = false;
        if (direct instanceof Player p && !WolfPack.form(p) && e.getSource().m_276093_(DamageTypes.f_268464_))
            vanilla = weapon(DualWield.attackWeapon(p));
        else if (direct instanceof AbstractArrow) {
            ResourceLocation projectile = ForgeRegistries.ENTITY_TYPES.getKey(direct.m_6095_());
            vanilla = projectile != null && projectile.m_135827_().equals("minecraft");
        }
        if (vanilla) e.setAmount(e.getAmount() * .75F);
    }
}
