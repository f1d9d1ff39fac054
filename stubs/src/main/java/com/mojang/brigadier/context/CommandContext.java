// Stand-in for the host API com.mojang.brigadier.context.CommandContext: only what the mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final List<ParsedCommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, List<ParsedCommandNode<S>> nodes) {
        this.source = source; this.input = input; this.arguments = arguments; this.command = command; this.nodes = nodes;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A wrong or primitive type throws ClassCastException in this stub; Brigadier boxes
        // primitives and reports a mismatch as IllegalArgumentException.
        return type.cast(v);
    }
}
