// Stand-in for the host API net.minecraftforge.eventbus.api.SubscribeEvent: only what the mod calls.
package net.minecraftforge.eventbus.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface SubscribeEvent {
}
