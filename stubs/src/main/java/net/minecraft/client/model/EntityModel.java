// Stand-in for the host API net.minecraft.client.model.EntityModel: only what the mod calls.
package net.minecraft.client.model;

public class EntityModel<T> {
}
