// Stand-in for the host API net.minecraftforge.eventbus.api.IEventBus: only what the mod calls.
package net.minecraftforge.eventbus.api;

public class IEventBus {
}
