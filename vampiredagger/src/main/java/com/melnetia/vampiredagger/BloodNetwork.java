/*
 * Owns the mod's SimpleChannel and registers its messages. init first calls five other classes'
 * init, then adds three client-to-server actions and two server-to-client states with
 * discriminators 0 to 4. Server handlers take the sending player and pass the decoded fields to
 * VampireSkills, VampirePowers or Vampirism. Client handlers run through DistExecutor so the
 * client classes are reached only on the client. state builds a State snapshot from the player's
 * infection, attachment, bat, wolf and pack flags, and sync sends it to the player and to every
 * client tracking them.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.BloodClient;
import com.melnetia.vampiredagger.client.PowerWheel;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BloodNetwork {
    /**
     * The client and the server accept only a peer whose version string is exactly this value, so
     * the three copies must change together whenever a message format changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("vampiredagger", "blood"), () -> "33-gothic4", version -> "33-gothic4".equals(version),
            version -> "33-gothic4".equals(version));

    /**
     * Discriminators 0 to 4 used below must stay unique on CHANNEL, including any messages that
     * the five init calls add to it.
     */
    public static void init() {
        EstateAir.init();
        Notices.init();
        OrderNetwork.init();
        WolfMotion.init();
        WolfClaws.init();
        CHANNEL.messageBuilder(SkillAction.class, 4, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SkillAction::encode).decoder(SkillAction::decode).consumerMainThread(SkillAction::handle).add();
        CHANNEL.messageBuilder(PowerAction.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PowerAction::encode).decoder(PowerAction::decode).consumerMainThread(PowerAction::handle).add();
        CHANNEL.messageBuilder(PowerState.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PowerState::encode).decoder(PowerState::decode).consumerMainThread(PowerState::handle).add();
        CHANNEL.messageBuilder(State.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(State::encode).decoder(State::decode).consumerMainThread(State::handle).add();
        CHANNEL.messageBuilder(Action.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Action::encode).decoder(Action::decode).consumerMainThread(Action::handle).add();
    }

    public record SkillAction(int id) {
        void encode(FriendlyByteBuf buffer) { buffer.m_130130_(id); }
        static SkillAction decode(FriendlyByteBuf buffer) { return new SkillAction(buffer.m_130242_()); }
        /**
         * Packets with no sender are ignored but are still marked handled.
         */
        void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            if (player != null) VampireSkills.action(player, id);
            context.get().setPacketHandled(true);
        }
    }

    public record PowerAction(int id, boolean cast) {
        void encode(FriendlyByteBuf buffer) { buffer.m_130130_(id); buffer.writeBoolean(cast); }
        static PowerAction decode(FriendlyByteBuf buffer) { return new PowerAction(buffer.m_130242_(), buffer.readBoolean()); }
        void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            if (player != null) VampirePowers.action(player, id, cast);
            context.get().setPacketHandled(true);
        }
    }

    public record PowerState(int selected, int[] ticks, int side,
                             int level, int xp, int points, int[] ranks) {
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(selected);
            // ticks and ranks are written without a length, and decode reads back exactly five of
            // each, so both arrays must hold five entries.
            for (int tick : ticks) buffer.m_130130_(tick);
            buffer.m_130130_(side); buffer.m_130130_(level); buffer.m_130130_(xp); buffer.m_130130_(points);
            for (int rank : ranks) buffer.m_130130_(rank);
        }
        /**
         * Fields are read in the order encode writes them: selected, five ticks, side, level, xp,
         * points, then five ranks.
         */
        static PowerState decode(FriendlyByteBuf buffer) {
            int selected = buffer.m_130242_();
            int[] ticks = new int[5];
            for (int i = 0; i < 5; i++) ticks[i] = buffer.m_130242_();
            int side = buffer.m_130242_(); int level = buffer.m_130242_(); int xp = buffer.m_130242_(); int points = buffer.m_130242_();
            int[] ranks = new int[5];
            for (int i = 0; i < 5; i++) ranks[i] = buffer.m_130242_();
            return new PowerState(selected, ticks, side, level, xp, points, ranks);
        }
        void handle(Supplier<NetworkEvent.Context> context) {
            // The nested lambda is created only on the client, so PowerWheel is never touched on a
            // dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PowerWheel.apply(this));
            context.get().setPacketHandled(true);
        }
    }

    /**
     * entityId names the player these flags belong to, because sync sends the state to clients
     * tracking that player as well as to the player.
     */
    public record State(int entityId, boolean infected, boolean leech, boolean bat, boolean wolf, boolean pack) {
        void encode(FriendlyByteBuf buffer) { buffer.m_130130_(entityId); buffer.writeBoolean(infected); buffer.writeBoolean(leech); buffer.writeBoolean(bat); buffer.writeBoolean(wolf); buffer.writeBoolean(pack); }
        static State decode(FriendlyByteBuf buffer) { return new State(buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean()); }
        void handle(Supplier<NetworkEvent.Context> context) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BloodClient.apply(this));
            context.get().setPacketHandled(true);
        }
    }

    public record Action(int target, boolean remove) {
        void encode(FriendlyByteBuf buffer) { buffer.m_130130_(target); buffer.writeBoolean(remove); }
        static Action decode(FriendlyByteBuf buffer) { return new Action(buffer.m_130242_(), buffer.readBoolean()); }
        void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            if (player != null) Vampirism.input(player, target, remove);
            context.get().setPacketHandled(true);
        }
    }

    /**
     * leech comes from Vampirism.attached, bat from BatForm.active, wolf from WolfPack.form and
     * pack from WolfPack.member.
     */
    public static State state(ServerPlayer player) {
        return new State(player.m_19879_(), Vampirism.infected(player), Vampirism.attached(player), BatForm.active(player), WolfPack.form(player),
                WolfPack.member(player));
    }

    public static void sync(ServerPlayer player) {
        // TRACKING_ENTITY_AND_SELF delivers to the player and to every client tracking them.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), state(player));
    }
}
