// Stand-in for the host API net.minecraftforge.gametest.PrefixGameTestTemplate: only what the mod calls.
package net.minecraftforge.gametest;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface PrefixGameTestTemplate {
}
