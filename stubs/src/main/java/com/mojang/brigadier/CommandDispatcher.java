// Stand-in for the host API com.mojang.brigadier.CommandDispatcher: only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parsed<S> parsed = parse(root, reader, source, List.of(), Map.of());
        // Both cases give one message in this stub; Brigadier throws distinct unknown-command and
        // incomplete-command errors.
        if (parsed == null || parsed.last().getCommand() == null)
            throw new CommandSyntaxException(() -> "Unknown or incomplete command", input, reader.getCursor());
        Command<S> command = parsed.last().getCommand();
        return command.run(new CommandContext<>(parsed.source(), input, parsed.arguments(), command, parsed.nodes()));
    }

    private record Parsed<S>(CommandNode<S> last, List<ParsedCommandNode<S>> nodes, Map<String, Object> arguments, S source) {}

    // After a redirecting node, parsing goes on at its target with the source its modifier gives (a fresh context).
    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, List<ParsedCommandNode<S>> nodes, Map<String, Object> arguments) throws CommandSyntaxException {
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) if (child instanceof LiteralCommandNode) candidates.add(child);
        for (CommandNode<S> child : node.getChildren()) if (!(child instanceof LiteralCommandNode)) candidates.add(child);
        int start = reader.getCursor();
        // The first child that parses up to a space or the end wins in this stub; Brigadier parses
        // each relevant child and picks among the results.
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> args = new HashMap<>(arguments);
            try {
                child.parse(reader, args);
            } catch (CommandSyntaxException | RuntimeException e) {
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') continue;
            List<ParsedCommandNode<S>> path = new ArrayList<>(nodes);
            path.add(new ParsedCommandNode<>(child, new StringRange(start, reader.getCursor())));
            if (!reader.canRead()) return new Parsed<>(child, path, args, source);
            reader.skip();
            SingleRedirectModifier<S> modifier = child.getRedirectModifier();
            // The modifier runs here while parsing; in Brigadier it runs only at execution time.
            Parsed<S> deeper = child.getRedirect() == null ? parse(child, reader, source, path, args) : parse(child.getRedirect(), reader,
                    modifier == null ? source : modifier.apply(new CommandContext<>(source, reader.getString(), args, null, path)), List.of(), Map.of());
            if (deeper != null) return deeper;
        }
        reader.setCursor(start);
        return null;
    }
}
