// Stand-in for the host API net.minecraft.world.entity.npc.VillagerProfession: only what the mod calls.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
}
