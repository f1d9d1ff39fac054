// Stand-in for the host API net.minecraft.client.model.geom.EntityModelSet: only what the mod calls.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
