// Stand-in for the host API net.minecraftforge.event.BuildCreativeModeTabContentsEvent: only what the mod calls.
package net.minecraftforge.event;

public class BuildCreativeModeTabContentsEvent {
}
