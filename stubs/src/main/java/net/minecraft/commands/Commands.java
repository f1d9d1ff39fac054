// Stand-in for the host API net.minecraft.commands.Commands: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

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
        // Vanilla's execute, its "in <dimension>" and "run <command>" parts: both hand the rest of the line on.
        LiteralCommandNode<CommandSourceStack> execute = dispatcher.register(m_82127_("execute").requires(s -> s.m_6761_(2)));
        dispatcher.register(m_82127_("execute").then(m_82127_("run").redirect(dispatcher.getRoot()))
                .then(m_82127_("in").then(m_82129_("dimension", RESOURCE_OR_TAG).redirect(execute, c -> {
                    ServerLevel level = c.getSource().m_81377_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(c.getArgument("dimension", String.class))));
                    if (level == null) throw new CommandSyntaxException(Component.m_237110_("argument.dimension.invalid", c.getArgument("dimension", String.class)));
                    return c.getSource().m_81327_(level);
                }))));
    }

    // The stand-in has no world search, so the vanilla locate leaves report that nothing was found.
    private static int notFound(String kind, CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        throw new CommandSyntaxException(Component.m_237110_("commands.locate." + kind + ".not_found", c.getArgument(kind, String.class)));
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
}
