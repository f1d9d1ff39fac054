// Stand-in for the host API net.minecraftforge.network.PacketDistributor: only what the mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(PacketDistributor::trackingAndSelf);

    private final Function<T, List<ServerPlayer>> recipients;

    private PacketDistributor(Function<T, List<ServerPlayer>> recipients) { this.recipients = recipients; }

    // Every player in the entity's level counts as tracking it; the entity itself if it is a player.
    private static List<ServerPlayer> trackingAndSelf(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity instanceof ServerPlayer self) out.add(self);
        // Forge instead sends through the server's chunk cache to the players tracking the entity,
        // so distance and loaded chunks matter there but not here.
        if (entity.m_9236_() instanceof ServerLevel level)
            for (ServerPlayer p : level.m_6907_()) if (p != entity) out.add(p);
        return out;
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> recipients.apply(input.get()), NetworkDirection.PLAY_TO_CLIENT); }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        public List<ServerPlayer> getPlayers() { return players.get(); }

        public NetworkDirection getDirection() { return direction; }
    }
}
