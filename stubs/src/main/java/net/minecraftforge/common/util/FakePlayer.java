// Stand-in for the host API net.minecraftforge.common.util.FakePlayer: only what the mod calls.
package net.minecraftforge.common.util;

public class FakePlayer {
}
