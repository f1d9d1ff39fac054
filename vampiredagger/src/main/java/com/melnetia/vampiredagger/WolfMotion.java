/*
 * Stores a wolf animation number and its start time in a server player's data, then sends the same
 * values to that player and to every client tracking them. init registers the Action packet on
 * BloodNetwork's channel and must run before play sends one. On the client, each Action is handed
 * to WolfPoses.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.WolfPoses;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class WolfMotion {
    public static void init() {
        BloodNetwork.CHANNEL.messageBuilder(Action.class, 7, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Action::encode).decoder(Action::decode).consumerMainThread(Action::handle).add();
    }

    public static void play(ServerPlayer p, int action) {
        // Only actions 1 to 6 are kept: 0 or 7 returns before anything is stored or sent.
        if (action < 1 || action > 6) return;
        long now = p.m_9236_().m_46467_();
        CompoundTag data = Vampirism.data(p);
        data.m_128405_("wolfAnim", action);
        data.m_128356_("wolfAnimAt", now);
        BloodNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> p),
                new Action(p.m_19879_(), action, now));
    }

    public record Action(int entity, int action, long started) {
        void encode(FriendlyByteBuf buf) {
            buf.m_130130_(entity);
            buf.m_130130_(action);
            buf.writeLong(started);
        }

        static Action decode(FriendlyByteBuf buf) {
            // Fields are read in the order encode writes them: entity, then action, then started.
            return new Action(buf.m_130242_(), buf.m_130242_(), buf.readLong());
        }

        void handle(Supplier<NetworkEvent.Context> context) {
            // The inner supplier runs only on the client side, so a server never calls into
            // WolfPoses.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WolfPoses.receive(this));
            context.get().setPacketHandled(true);
        }
    }
}
