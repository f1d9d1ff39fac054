/*
 * Armor piece built on FieldArmor's "noctite" material that supplies its own texture path for each
 * slot.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class NoctiteArmor extends VampireArmor {
    public NoctiteArmor(ArmorItem.Type slot) {
        super(FieldArmor.material("noctite"), slot);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The LEGS slot gets noctite_layer_2.png, and every other slot, null included, gets
        // noctite_layer_1.png.
        return "vampiredagger:textures/models/armor/noctite_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png";
    }
}
