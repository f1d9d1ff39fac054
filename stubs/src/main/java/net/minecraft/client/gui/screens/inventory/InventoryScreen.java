// Stand-in for the host API net.minecraft.client.gui.screens.inventory.InventoryScreen: only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.m_237115_("container.crafting"));
        this.player = player;
    }

    /** The 176x166 panel, centred: the slot under the pointer shows its item's tooltip. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        int slot = slotAt(mouseX - (f_96543_ - 176) / 2, mouseY - (f_96544_ - 166) / 2);
        ItemStack stack = slot < 0 ? ItemStack.f_41583_ : player.m_150109_().m_8020_(slot);
        if (!stack.m_41619_()) graphics.m_280153_(f_96547_, stack, mouseX, mouseY);
    }

    /** The inventory slot whose 16x16 square holds the point in the panel: the armour column (x 8, y 8), the off hand (77, 62), three rows (x 8, y 84) and the hotbar (y 142), 18 apart; -1 for none. */
    private static int slotAt(int x, int y) {
        int column = Math.floorDiv(x - 8, 18), row = Math.floorDiv(y - 84, 18);
        boolean inColumn = x >= 8 && (x - 8) % 18 < 16;
        if (x >= 77 && x < 93 && y >= 62 && y < 78) return 40;
        if (inColumn && column == 0 && y >= 8 && y < 80 && (y - 8) % 18 < 16) return 39 - (y - 8) / 18;
        if (!inColumn || column > 8 || y < 84 || (y - 84) % 18 >= 16) return -1;
        if (row >= 0 && row < 3) return 9 + row * 9 + column;
        return y >= 142 && y < 158 ? column : -1;
    }

    /** As the game's container screens: a key the screen does not use closes it when it is the inventory key. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (!f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) return false;
        m_7379_();
        return true;
    }
}
