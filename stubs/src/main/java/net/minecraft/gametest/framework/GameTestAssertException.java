// Stand-in for the host API net.minecraft.gametest.framework.GameTestAssertException: only what the mod calls.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
