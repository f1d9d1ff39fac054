// Stand-in for the host API top.theillusivec4.curios.common.inventory.CurioSlot: a slot of the Curios screen.
package top.theillusivec4.curios.common.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioSlot extends Slot {
    private final Player player;
    private final IDynamicStackHandler handler;
    private final int index;
    private final String identifier;

    public CurioSlot(Player player, IDynamicStackHandler handler, int index, String identifier, int xPosition, int yPosition) {
        super(null, index, xPosition, yPosition);
        this.player = player;
        this.handler = handler;
        this.index = index;
        this.identifier = identifier;
    }

    @Override public ItemStack m_7993_() { return handler.getStackInSlot(index); }

    @Override public void m_5852_(ItemStack stack) { handler.setStackInSlot(index, stack); }

    // The slot takes an item of its tag that the item allows to be equipped there.
    @Override public boolean m_5857_(ItemStack stack) {
        SlotContext context = new SlotContext(identifier, player, index, false, true);
        return CuriosApi.isStackValid(context, stack) && CuriosApi.getCurio(stack).map(curio -> curio.canEquip(context)).orElse(true);
    }
}
