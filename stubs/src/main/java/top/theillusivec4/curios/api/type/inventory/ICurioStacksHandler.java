// Stand-in for the host API top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler: only what the mod calls.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    String getIdentifier();

    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();
}
