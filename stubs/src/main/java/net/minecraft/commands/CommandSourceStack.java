// Stand-in for the host API net.minecraft.commands.CommandSourceStack: only what the mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permission, String textName,
                              Component displayName, MinecraftServer server, Entity entity) {
        this(source, position, level, permission, textName, displayName, server, entity, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permission, String textName,
                               Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source; this.position = position; this.level = level; this.permission = permission;
        this.textName = textName; this.displayName = displayName; this.server = server; this.entity = entity; this.silent = silent;
    }

    public Entity m_81373_() { return entity; }
    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }
    public MinecraftServer m_81377_() { return server; }
    public boolean m_6761_(int level) { return permission >= level; }

    public CommandSourceStack m_81325_(int p) { return new CommandSourceStack(source, position, level, p, textName, displayName, server, entity, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(source, position, level, permission, textName, displayName, server, entity, true); }
    public CommandSourceStack m_81327_(ServerLevel l) { return new CommandSourceStack(source, position, l, permission, textName, displayName, server, entity, silent); }
    public CommandSourceStack m_81348_(Vec3 p) { return new CommandSourceStack(source, p, level, permission, textName, displayName, server, entity, silent); }

    /**
     * The broadcast flag is ignored here. The game also relays the message to operators when the
     * flag is true and the source informs admins.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        if (!silent && source.m_6999_()) source.m_213846_(message.get());
    }
}
