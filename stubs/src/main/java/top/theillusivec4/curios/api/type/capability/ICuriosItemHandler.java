// Stand-in for the host API top.theillusivec4.curios.api.type.capability.ICuriosItemHandler: only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

public class ICuriosItemHandler {
}
