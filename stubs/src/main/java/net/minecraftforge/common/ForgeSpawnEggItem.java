// Stand-in for the host API net.minecraftforge.common.ForgeSpawnEggItem: only what the mod calls.
package net.minecraftforge.common;

public class ForgeSpawnEggItem {
}
