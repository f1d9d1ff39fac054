// Stand-in for the host API net.minecraftforge.api.distmarker.Dist: only what the mod calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
