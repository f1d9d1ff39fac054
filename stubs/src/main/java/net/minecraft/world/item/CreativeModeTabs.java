// Stand-in for the host API net.minecraft.world.item.CreativeModeTabs: only what the mod calls.
package net.minecraft.world.item;

public class CreativeModeTabs {
}
