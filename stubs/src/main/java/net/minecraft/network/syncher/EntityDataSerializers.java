// Stand-in for the host API net.minecraft.network.syncher.EntityDataSerializers: only what the mod calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
