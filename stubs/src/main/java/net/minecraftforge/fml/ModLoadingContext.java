// Stand-in for the host API net.minecraftforge.fml.ModLoadingContext: only what the mod calls.
package net.minecraftforge.fml;

public class ModLoadingContext {
}
