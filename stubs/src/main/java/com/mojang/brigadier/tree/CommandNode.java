// Stand-in for the host API com.mojang.brigadier.tree.CommandNode: only what the mod calls.
package com.mojang.brigadier.tree;

public class CommandNode<T> {
}
