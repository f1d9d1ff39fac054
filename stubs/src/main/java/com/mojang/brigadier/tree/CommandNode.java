// Stand-in for the host API com.mojang.brigadier.tree.CommandNode: only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.SingleRedirectModifier;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;
    private CommandNode<S> redirect;
    private SingleRedirectModifier<S> modifier;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command; this.requirement = requirement;
    }

    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public boolean canUse(S source) { return requirement.test(source); }
    public CommandNode<S> getRedirect() { return redirect; }
    /**
     * Typed as SingleRedirectModifier here; Brigadier's getter returns a RedirectModifier, which
     * may give many sources.
     */
    public SingleRedirectModifier<S> getRedirectModifier() { return modifier; }
    /** Set by the node's builder: parsing goes on at the target, with the source the modifier gives. */
    public void redirect(CommandNode<S> target, SingleRedirectModifier<S> modifier) { this.redirect = target; this.modifier = modifier; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) existing.command = node.getCommand();
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }

    public abstract String getName();
    public abstract ArgumentBuilder<S, ?> createBuilder();
    /**
     * Parses into a plain name-to-value map here; Brigadier's parse records into a
     * CommandContextBuilder instead.
     */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
    @Override public String toString() { return "<node " + getName() + ">"; }
}
