// Stand-in for the host API net.minecraft.world.item.context.UseOnContext: only what the mod calls.
package net.minecraft.world.item.context;

public class UseOnContext {
}
