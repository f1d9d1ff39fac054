// Stand-in for the host API net.minecraft.commands.Commands: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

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
            locate.then(m_82127_(kind).then(m_82129_(kind, RESOURCE_OR_TAG).executes(c -> locate(kind, c))));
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

    /**
     * The game's own locate, for what the mod leaves to it: a biome is looked for outward from the source, ring by ring
     * of 32 blocks up to 6400, in the level's biomes; a structure among the starts that the level's chunks hold.
     */
    private static int locate(String kind, CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String raw = c.getArgument(kind, String.class);
        CommandSourceStack source = c.getSource();
        ServerLevel level = source.m_81372_();
        BlockPos from = BlockPos.m_274446_(source.m_81371_());
        BlockPos found = null;
        // A biome tag (#...) and every poi lookup fall through to not found here. The game
        // resolves tags and searches points of interest.
        if (kind.equals("biome") && !raw.startsWith("#")) {
            ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(raw));
            // The game samples the biome source in three dimensions without needing loaded chunks.
            // This stub walks square rings at the source's own height.
            for (int r = 0; r <= 6400 && found == null; r += 32)
                for (int d = -r; d <= r && found == null; d += 32)
                    for (BlockPos at : new BlockPos[]{from.m_7918_(d, 0, -r), from.m_7918_(d, 0, r), from.m_7918_(-r, 0, d), from.m_7918_(r, 0, d)})
                        if (found == null && level.m_204166_(at).m_203565_(key)) found = at;
        } else if (kind.equals("structure") && !raw.startsWith("#")) {
            Structure structure = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation(raw));
            if (structure == null) throw new CommandSyntaxException(Component.m_237110_("commands.locate.structure.invalid", raw));
            // Only chunks the level already holds are searched. The game's locate also finds
            // structures in ungenerated chunks by their placement rules.
            for (LevelChunk chunk : level.knownChunks()) {
                StructureStart start = chunk.m_213652_(structure);
                if (start == null || !start.m_73603_()) continue;
                BoundingBox box = start.m_73601_();
                BlockPos center = new BlockPos((box.m_162395_() + box.m_162399_()) / 2, box.m_162396_(), (box.m_162398_() + box.m_162401_()) / 2);
                if (found == null || from.m_123331_(center) < from.m_123331_(found)) found = center;
            }
        }
        if (found == null) throw new CommandSyntaxException(Component.m_237110_("commands.locate." + kind + ".not_found", raw));
        BlockPos at = found;
        int distance = (int) Math.sqrt(Math.pow(at.m_123341_() - from.m_123341_(), 2) + Math.pow(at.m_123343_() - from.m_123343_(), 2));
        // The game makes these coordinates a clickable teleport suggestion; here they are plain
        // text.
        source.m_288197_(() -> Component.m_237110_("commands.locate." + kind + ".success", raw,
                Component.m_237113_("[" + at.m_123341_() + ", ~, " + at.m_123343_() + "]"), distance), false);
        return 1;
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
}
