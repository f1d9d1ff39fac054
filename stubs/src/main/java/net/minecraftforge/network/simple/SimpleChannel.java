// Stand-in for the host API net.minecraftforge.network.simple.SimpleChannel: only what the mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    // The server-side player of the local client connection (the launcher sets it when a player joins): the sender of
    // sendToServer, and the one player whose packets reach a client.
    public static Supplier<ServerPlayer> localPlayer = () -> null;

    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Class<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    private <M> void add(Class<M> type, Message<M> message) {
        if (byIndex.putIfAbsent(message.index(), type) != null) throw new IllegalArgumentException("Duplicate discriminator " + message.index() + " on " + name);
        byType.put(type, message);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender) {
        Message<M> message = (Message<M>) byType.get(msg.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        if (message.direction() != direction) throw new IllegalStateException(msg.getClass().getSimpleName() + " is registered for " + message.direction());
        // Forge writes the discriminator ahead of the encoded message and sends it over the
        // connection; here it is encoded and decoded in place, so the handler gets the decoder's
        // copy on the same thread.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        message.encoder().accept(msg, buf);
        M decoded = message.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        message.consumer().accept(decoded, () -> context);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The only client is the local one: a packet reaches it when its player is among the recipients.
        ServerPlayer local = localPlayer.get();
        if (local != null && target.getPlayers().contains(local)) deliver(message, target.getDirection(), null);
    }

    public <M> void sendToServer(M message) { deliver(message, NetworkDirection.PLAY_TO_SERVER, localPlayer.get()); }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Forge's consumerMainThread queues the handler on the receiving side's main thread and
         * marks the packet handled; here deliver calls it directly.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " is incomplete");
            channel.add(type, new Message<>(index, direction, encoder, decoder, consumer));
        }
    }
}
