// Stand-in for the host API top.theillusivec4.curios.api.type.capability.ICurio: only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

public interface ICurio {
    ItemStack getStack();
}
