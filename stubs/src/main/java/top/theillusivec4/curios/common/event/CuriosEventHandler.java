// Stand-in for the host API top.theillusivec4.curios.common.event.CuriosEventHandler: only what the mod calls.
package top.theillusivec4.curios.common.event;

public class CuriosEventHandler {
}
