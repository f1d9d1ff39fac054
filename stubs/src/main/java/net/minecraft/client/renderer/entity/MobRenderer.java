// Stand-in for the host API net.minecraft.client.renderer.entity.MobRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity;

public class MobRenderer<T, U> {
}
