// Stand-in for the host API com.mojang.brigadier.tree.ArgumentCommandNode: only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.name = name; this.type = type;
    }

    public ArgumentType<T> getType() { return type; }
    @Override public String getName() { return name; }

    @Override public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        arguments.put(name, type.parse(reader));
    }

    /**
     * Unlike Brigadier, the copy in this stub keeps no redirect target or modifier.
     */
    @Override public RequiredArgumentBuilder<S, T> createBuilder() {
        RequiredArgumentBuilder<S, T> b = RequiredArgumentBuilder.argument(name, type);
        b.requires(getRequirement());
        if (getCommand() != null) b.executes(getCommand());
        return b;
    }
}
