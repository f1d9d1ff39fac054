// Stand-in for the host API com.mojang.brigadier.Command: only what the mod calls.
package com.mojang.brigadier;

public class Command<T> {
}
