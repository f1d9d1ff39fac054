// Stand-in for the host API net.minecraft.client.renderer.entity.EntityRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T> {
}
