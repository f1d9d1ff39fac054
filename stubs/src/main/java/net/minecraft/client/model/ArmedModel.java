// Stand-in for the host API net.minecraft.client.model.ArmedModel: only what the mod calls.
package net.minecraft.client.model;

public interface ArmedModel {
}
