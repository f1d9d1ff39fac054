// Stand-in for the host API net.minecraft.commands.Commands: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Commands {
    private static final ArgumentType<String> RESOURCE_OR_TAG = reader -> {
        int start = reader.getCursor();
        String raw = reader.readUnquotedString();
        if (ResourceLocation.m_135820_(raw.startsWith("#") ? raw.substring(1) : raw) == null)
            throw new CommandSyntaxException(Component.m_237115_("argument.id.invalid"), reader.getString(), start);
        return raw;
    };
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        LiteralArgumentBuilder<CommandSourceStack> locate = m_82127_("locate").requires(s -> s.m_6761_(2));
        for (String kind : new String[]{"structure", "biome", "poi"})
            locate.then(m_82127_(kind).then(m_82129_(kind, RESOURCE_OR_TAG).executes(c -> notFound(kind, c))));
        dispatcher.register(locate);
    }

    // The stand-in has no world search, so the vanilla locate leaves report that nothing was found.
    private static int notFound(String kind, CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        throw new CommandSyntaxException(Component.m_237110_("commands.locate." + kind + ".not_found", c.getArgument(kind, String.class)));
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
}
