// Stand-in for the host API net.minecraftforge.common.ForgeMod: only what the mod calls.
package net.minecraftforge.common;

public class ForgeMod {
}
