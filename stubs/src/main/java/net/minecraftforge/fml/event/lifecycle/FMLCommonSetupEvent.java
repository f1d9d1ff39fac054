// Stand-in for the host API net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent: fired by the launcher, as Forge does.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
