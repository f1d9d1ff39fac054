// Stand-in for the host API net.minecraft.tags.TagKey: only what the mod calls.
package net.minecraft.tags;

public class TagKey<T> {
}
