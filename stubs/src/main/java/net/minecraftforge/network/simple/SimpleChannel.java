// Stand-in for the host API net.minecraftforge.network.simple.SimpleChannel: only what the mod calls.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
