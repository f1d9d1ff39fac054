// Stand-in for the host API net.minecraftforge.registries.DeferredRegister: only what the mod calls.
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
