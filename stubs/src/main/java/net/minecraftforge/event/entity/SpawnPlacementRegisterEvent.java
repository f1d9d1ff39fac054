// Stand-in for the host API net.minecraftforge.event.entity.SpawnPlacementRegisterEvent: only what the mod calls.
package net.minecraftforge.event.entity;

public class SpawnPlacementRegisterEvent {
}
