// Stand-in for the host API net.minecraft.client.model.HeadedModel: only what the mod calls.
package net.minecraft.client.model;

public interface HeadedModel {
}
