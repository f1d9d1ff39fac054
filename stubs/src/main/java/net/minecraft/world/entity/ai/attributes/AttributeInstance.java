// Stand-in for the host API net.minecraft.world.entity.ai.attributes.AttributeInstance: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
