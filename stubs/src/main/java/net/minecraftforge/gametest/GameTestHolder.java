// Stand-in for the host API net.minecraftforge.gametest.GameTestHolder: only what the mod calls.
package net.minecraftforge.gametest;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface GameTestHolder {
}
