// Stand-in for the host API com.mojang.brigadier.builder.ArgumentBuilder: only what the mod calls.
package com.mojang.brigadier.builder;

public class ArgumentBuilder<T, U> {
}
