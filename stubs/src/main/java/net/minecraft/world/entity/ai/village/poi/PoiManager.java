// Stand-in for the host API net.minecraft.world.entity.ai.village.poi.PoiManager: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager {
}
