// Stand-in for the host API net.minecraft.network.syncher.EntityDataAccessor: only what the mod calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
