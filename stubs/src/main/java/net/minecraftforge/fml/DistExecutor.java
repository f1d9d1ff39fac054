// Stand-in for the host API net.minecraftforge.fml.DistExecutor: only what the mod calls.
package net.minecraftforge.fml;

public class DistExecutor {
}
