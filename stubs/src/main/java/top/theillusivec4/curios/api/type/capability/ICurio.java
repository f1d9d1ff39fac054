// Stand-in for the host API top.theillusivec4.curios.api.type.capability.ICurio: only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    ItemStack getStack();

    default boolean canEquip(SlotContext slotContext) { return true; }

    default boolean canEquipFromUse(SlotContext slotContext) { return false; }
}
