/*
 * two messages share BloodNetwork's channel: an Intent goes from client to server and a Snapshot
 * comes back. On the server's main thread an Intent is routed by its operation code to OrderStory,
 * WolfPack or SilverOrder. On the client a Snapshot hands its state tag, npc number and open flag
 * to OrderScreen.apply. init has to run before either message is sent
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.OrderScreen;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public final class OrderNetwork {
    public static void init() {
        // indices 5 and 6 tell these messages apart on the shared channel, so they must not clash
        // with other registrations on it and must be the same on client and server
        BloodNetwork.CHANNEL.messageBuilder(Intent.class, 5, NetworkDirection.PLAY_TO_SERVER).encoder(Intent::encode).decoder(Intent::decode).consumerMainThread(Intent::handle).add();
        BloodNetwork.CHANNEL.messageBuilder(Snapshot.class, 6, NetworkDirection.PLAY_TO_CLIENT).encoder(Snapshot::encode).decoder(Snapshot::decode).consumerMainThread(Snapshot::handle).add();
    }

    public record Intent(int operation, int id, int npc) {
        /**
         * decode reads the three fields in the same order they are written here, so any change to
         * one side has to be made to the other
         */
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(operation);
            buffer.m_130130_(id);
            buffer.writeInt(npc);
        }

        static Intent decode(FriendlyByteBuf buffer) {
            return new Intent(buffer.m_130242_(), buffer.m_130242_(), buffer.readInt());
        }

        void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            // the test order matters: 16 and 17 are matched before the >= 10 test would catch
            // them, so 16 goes to OrderStory, 12 to WolfPack and 3 to SilverOrder. Without a
            // sender the message is dropped but still marked handled
            if (player != null) {
                // 16 and 17 are story operations, 10 and up belong to the wolf pack, the rest to the silver order
                if (operation == 16 || operation == 17) OrderStory.action(player, operation, id, npc);
                else if (operation >= 10) WolfPack.action(player, operation, id, npc);
                else SilverOrder.action(player, operation, id, npc);
            }
            context.get().setPacketHandled(true);
        }
    }

    public record Snapshot(CompoundTag state, int npc, boolean open) {
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130079_(state);
            buffer.writeInt(npc);
            buffer.writeBoolean(open);
        }

        static Snapshot decode(FriendlyByteBuf buffer) {
            CompoundTag state = buffer.m_130260_();
            // a null tag from the buffer becomes an empty one, so OrderScreen always gets a
            // non-null state
            return new Snapshot(state == null ? new CompoundTag() : state, buffer.readInt(), buffer.readBoolean());
        }

        void handle(Supplier<NetworkEvent.Context> context) {
            // the nested lambda runs only on the client dist, so the client-only OrderScreen is
            // never touched on a dedicated server
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> OrderScreen.apply(this));
            context.get().setPacketHandled(true);
        }
    }
}
