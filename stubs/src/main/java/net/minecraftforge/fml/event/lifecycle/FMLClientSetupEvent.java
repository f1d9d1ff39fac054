// Stand-in for the host API net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: only what the mod calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
