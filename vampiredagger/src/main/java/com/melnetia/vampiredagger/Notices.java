/*
 * Carries short server-to-client notices as a Message record and holds card state in Inbox. Server
 * code builds messages with infoMessage, raid or speechMessage and sends them on
 * BloodNetwork.CHANNEL, relying on init having registered the Message type. say adds a per-player
 * filter that drops an identical reply for 60 ticks. On receipt, handle passes each decoded
 * message to NoticesClient. Inbox shows one card at a time, counts it down on each tick call and
 * promotes queued cards when it expires. clearAutomaticName removes entity names whose translation
 * key is in a given set.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.NoticesClient;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class Notices {
    public static final int INFO = 0;
    public static final int RAID = 1;
    public static final int SPEECH = 2;
    /**
     * Stands for no actor, paired with entity -1 in INFO and RAID messages and in far speech.
     */
    private static final UUID NONE = new UUID(0L, 0L);

    public record Message(ResourceLocation dimension, int kind, int entity, UUID actor, Component title,
                          Component body, int duration) {
        /**
         * Runs on every construction, including decode, so malformed packet data (a kind above 2,
         * a duration outside 20..400) throws instead of producing a message.
         */
        public Message {
            Objects.requireNonNull(dimension);
            Objects.requireNonNull(actor);
            Objects.requireNonNull(title);
            Objects.requireNonNull(body);
            if (kind < INFO || kind > SPEECH || duration < 20 || duration > 400) {
                throw new IllegalArgumentException("Invalid notice");
            }
        }

        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130085_(dimension);
            buffer.writeByte(kind);
            buffer.writeInt(entity);
            buffer.m_130077_(actor);
            buffer.m_130083_(title);
            buffer.m_130083_(body);
            buffer.m_130130_(duration);
        }

        /**
         * Arguments are evaluated left to right, matching the field order in encode. The kind is
         * read unsigned, so a stray byte cannot turn negative and still pass the range check.
         */
        public static Message decode(FriendlyByteBuf buffer) {
            return new Message(buffer.m_130281_(), buffer.readUnsignedByte(), buffer.readInt(),
                    buffer.m_130259_(), buffer.m_130238_(), buffer.m_130238_(), buffer.m_130242_());
        }

        /**
         * Delivery to NoticesClient only happens on the client side; the packet is marked handled
         * either way.
         */
        void handle(Supplier<NetworkEvent.Context> context) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> NoticesClient.receive(this));
            context.get().setPacketHandled(true);
        }
    }

    /**
     * Registers Message under discriminator 8 for server-to-client play traffic. The consumer runs
     * on the main thread, so NoticesClient.receive is not called from the network thread.
     */
    public static void init() {
        BloodNetwork.CHANNEL.messageBuilder(Message.class, 8, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Message::encode).decoder(Message::decode).consumerMainThread(Message::handle).add();
    }

    /**
     * Generic card: no entity, no actor, the shared notice title and 160 ticks.
     */
    public static Message infoMessage(ServerPlayer player, Component body) {
        return new Message(player.m_9236_().m_46472_().m_135782_(), INFO, -1, NONE,
                Component.m_237115_("notice.vampiredagger.title"), body, 160);
    }

    public static void info(Player player, Component body) {
        if (player instanceof ServerPlayer serverPlayer) {
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    infoMessage(serverPlayer, body));
        }
    }

    /**
     * Title and body keys are built from phase; for example, phase "start" yields
     * notice.raid.start.title and notice.raid.start.body. The card lasts 240 ticks.
     */
    public static void raid(Player player, String phase) {
        if (player instanceof ServerPlayer serverPlayer) {
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new Message(
                    player.m_9236_().m_46472_().m_135782_(), RAID, -1, NONE,
                    Component.m_237115_("notice.raid." + phase + ".title"),
                    Component.m_237115_("notice.raid." + phase + ".body"), 240));
        }
    }

    public static Message speechMessage(ServerPlayer player, Entity actor, Component body) {
        // Speech binds to the actor only if it exists, passes both state checks, shares the
        // player's level and is within 32 blocks. The distance is compared squared, against 1024.
        boolean near = actor != null && actor.m_6084_() && !actor.m_213877_()
                && actor.m_9236_() == player.m_9236_() && player.m_20280_(actor) <= 32.0 * 32.0;
        // Outside that radius the message becomes INFO with no entity or actor, but still carries
        // the actor's display name as title when an actor is given.
        return new Message(player.m_9236_().m_46472_().m_135782_(), near ? SPEECH : INFO,
                near ? actor.m_19879_() : -1, near ? actor.m_20148_() : NONE,
                actor == null ? Component.m_237115_("notice.vampiredagger.title") : actor.m_5446_(),
                body, 200);
    }

    private record Said(UUID actor, ResourceLocation dimension, Component body, long until) {}
    /**
     * Keyed weakly by player, so an entry does not keep its player object reachable; each player
     * holds only the latest reply.
     */
    private static final Map<ServerPlayer, Said> lastSpeech = new WeakHashMap<>();

    /**
     * Returns true only when a packet was sent; non-server players and suppressed repeats return
     * false.
     */
    public static boolean say(Player player, Entity actor, Component body) {
        if (player instanceof ServerPlayer serverPlayer) {
            UUID id = actor == null ? NONE : actor.m_20148_();
            ResourceLocation dimension = player.m_9236_().m_46472_().m_135782_();
            long now = player.m_9236_().m_46467_();
            Said previous = lastSpeech.get(serverPlayer);
            if (previous != null && previous.until > now && previous.actor.equals(id)
                    && previous.dimension.equals(dimension) && previous.body.equals(body)) {
                return false;
            }
            // The same reply from the same actor is suppressed for 60 ticks; a changed reply always goes out.
            lastSpeech.put(serverPlayer, new Said(id, dimension, body.m_6881_(), now + 60L));
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    speechMessage(serverPlayer, actor, body));
            return true;
        }
        return false;
    }

    public static void clearAutomaticName(Entity entity, Set<String> keys) {
        Component name = entity.m_7770_();
        if (name != null && name.m_214077_() instanceof TranslatableContents content
                && keys.contains(content.m_237508_())) {
            entity.m_6593_(null);
            entity.m_20340_(false);
        }
    }

    /**
     * Holds one current card with a tick countdown plus a FIFO of at most 5 waiting cards; none of
     * these are synchronized.
     */
    public static final class Inbox {
        private Message current;
        private int remaining;
        private final ArrayDeque<Message> pending = new ArrayDeque<>();

        public Message current() { return current; }
        public int remaining() { return remaining; }
        public int queued() { return pending.size(); }

        public void offer(Message message) {
            if (message.kind() == SPEECH) {
                // Speech messages are never queued as cards.
                return;
            }
            // Duplicates of the card on screen are ignored without restarting its countdown.
            if (current != null && current.title().equals(message.title())
                    && current.body().equals(message.body())) {
                return;
            }
            // A raid always takes the screen: queued raids are dropped, and a non-raid current
            // card is pushed to the back of the queue. A raid already showing is replaced and not
            // kept.
            if (message.kind() == RAID) {
                pending.removeIf(other -> other.kind() == RAID);
                if (current != null && current.kind() != RAID) enqueue(current);
                current = message;
                remaining = message.duration();
            } else if (current == null) {
                current = message;
                remaining = message.duration();
            } else {
                enqueue(message);
            }
        }

        private void enqueue(Message message) {
            // A card already waiting with the same title and body is not queued twice. When the
            // queue is full, the oldest entry goes first.
            if (pending.stream().anyMatch(other -> other.title().equals(message.title())
                    && other.body().equals(message.body()))) return;
            while (pending.size() >= 5) pending.removeFirst();
            pending.addLast(message);
        }

        public void tick() {
            // Counts down only while a card is shown; when it hits zero the next queued card
            // starts with its own full duration.
            if (current != null && --remaining <= 0) {
                current = pending.pollFirst();
                remaining = current == null ? 0 : current.duration();
            }
        }

        public void clear() {
            current = null;
            remaining = 0;
            pending.clear();
        }
    }
}
