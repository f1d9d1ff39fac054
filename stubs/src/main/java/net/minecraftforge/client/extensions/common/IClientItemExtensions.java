// Stand-in for the host API net.minecraftforge.client.extensions.common.IClientItemExtensions: only what the mod calls.
package net.minecraftforge.client.extensions.common;

public interface IClientItemExtensions {
}
