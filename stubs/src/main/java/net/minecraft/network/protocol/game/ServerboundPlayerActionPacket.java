// Stand-in for the host API net.minecraft.network.protocol.game.ServerboundPlayerActionPacket: only what the mod calls.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
    /** What the player does to a block: starts digging it, gives up, or finishes. */
    public enum Action { START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK }
}
