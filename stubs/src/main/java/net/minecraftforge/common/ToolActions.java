// Stand-in for the host API net.minecraftforge.common.ToolActions: only what the mod calls.
package net.minecraftforge.common;

public class ToolActions {
    public static final ToolAction SHOVEL_FLATTEN = ToolAction.get("shovel_flatten");
}
