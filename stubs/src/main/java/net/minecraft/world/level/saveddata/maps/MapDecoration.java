// Stand-in for the host API net.minecraft.world.level.saveddata.maps.MapDecoration: only what the mod calls.
package net.minecraft.world.level.saveddata.maps;

public class MapDecoration {
    public enum Type {
        MANSION
    }
}
