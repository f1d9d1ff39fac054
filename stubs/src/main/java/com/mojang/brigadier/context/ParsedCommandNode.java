// Stand-in for the host API com.mojang.brigadier.context.ParsedCommandNode: only what the mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> getNode, StringRange getRange) {
}
