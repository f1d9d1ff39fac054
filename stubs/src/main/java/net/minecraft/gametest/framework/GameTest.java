// Stand-in for the host API net.minecraft.gametest.framework.GameTest: only what the mod calls.
package net.minecraft.gametest.framework;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface GameTest {
}
