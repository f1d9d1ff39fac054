// Stand-in for the host API net.minecraftforge.event.entity.EntityLeaveLevelEvent: only what the mod calls.
package net.minecraftforge.event.entity;

public class EntityLeaveLevelEvent {
}
