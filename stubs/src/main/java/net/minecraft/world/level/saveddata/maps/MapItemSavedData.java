// Stand-in for the host API net.minecraft.world.level.saveddata.maps.MapItemSavedData: only what the mod calls.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
}
