// Stand-in for the host API com.mojang.brigadier.tree.LiteralCommandNode: only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }
    @Override public String getName() { return literal; }

    @Override public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor(), end = start + literal.length();
        String s = reader.getString();
        if (s.startsWith(literal, start) && (end == s.length() || s.charAt(end) == ' ')) {
            reader.setCursor(end);
            return;
        }
        throw new CommandSyntaxException(() -> "Expected literal " + literal, s, start);
    }

    /**
     * The copy keeps no redirect target or modifier in this stub; Brigadier's copy keeps both.
     */
    @Override public LiteralArgumentBuilder<S> createBuilder() {
        LiteralArgumentBuilder<S> b = LiteralArgumentBuilder.literal(literal);
        b.requires(getRequirement());
        if (getCommand() != null) b.executes(getCommand());
        return b;
    }
}
