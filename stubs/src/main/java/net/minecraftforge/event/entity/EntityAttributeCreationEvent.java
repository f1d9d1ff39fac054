// Stand-in for the host API net.minecraftforge.event.entity.EntityAttributeCreationEvent: only what the mod calls.
package net.minecraftforge.event.entity;

public class EntityAttributeCreationEvent {
}
