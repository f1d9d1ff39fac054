// Stand-in for the host API net.minecraftforge.common.ToolActions: only what the mod calls.
package net.minecraftforge.common;

public class ToolActions {
}
