// Stand-in for the host API net.minecraftforge.fml.LogicalSide: only what the mod calls.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
