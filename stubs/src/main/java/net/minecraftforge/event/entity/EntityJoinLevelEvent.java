// Stand-in for the host API net.minecraftforge.event.entity.EntityJoinLevelEvent: only what the mod calls.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {
}
