// Stand-in for the host API top.theillusivec4.curios.api.CuriosApi: only what the mod calls.
package top.theillusivec4.curios.api;

public class CuriosApi {
}
