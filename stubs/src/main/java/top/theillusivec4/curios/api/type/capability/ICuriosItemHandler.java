// Stand-in for the host API top.theillusivec4.curios.api.type.capability.ICuriosItemHandler: only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    Optional<SlotResult> findFirstCurio(Item item);

    List<SlotResult> findCurios(Item item);

    ListTag saveInventory(boolean clear);

    void loadInventory(ListTag data);
}
