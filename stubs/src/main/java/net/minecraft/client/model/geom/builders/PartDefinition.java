// Stand-in for the host API net.minecraft.client.model.geom.builders.PartDefinition: only what the mod calls.
package net.minecraft.client.model.geom.builders;

public class PartDefinition {
}
