// Stand-in for the host API net.minecraft.client.model.PlayerModel: only what the mod calls.
package net.minecraft.client.model;

public class PlayerModel<T> {
}
