// Stand-in for the host API top.theillusivec4.curios.api.type.capability.ICurioItem: only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

public interface ICurioItem {
}
