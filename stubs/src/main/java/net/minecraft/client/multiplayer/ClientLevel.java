// Stand-in for the host API net.minecraft.client.multiplayer.ClientLevel: only what the mod calls.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
