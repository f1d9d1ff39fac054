/*
 * Registers and handles one client-to-server packet that reports a werewolf claw strike. Message
 * id 9 on the shared channel carries the struck entity id and the paw, written and read in that
 * order. The server resolves the sender on its main thread and passes them to WolfPack.claw.
 */
package com.melnetia.vampiredagger;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server claw strike packet.
 */
public final class WolfClaws {
    public static void init() {
        BloodNetwork.CHANNEL.messageBuilder(Strike.class, 9, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Strike::encode).decoder(Strike::decode)
                .consumerMainThread(Strike::handle).add();
    }

    /** {@code target} is the struck entity's id, {@code right} which paw struck. */
    public record Strike(int target, boolean right) {
        /**
         * The target id is written as a varint and then the boolean. The decoder must read them in
         * the same order.
         */
        void encode(FriendlyByteBuf b) { b.m_130130_(target); b.writeBoolean(right); }
        static Strike decode(FriendlyByteBuf b) { return new Strike(b.m_130242_(), b.readBoolean()); }
        void handle(Supplier<NetworkEvent.Context> c) {
            ServerPlayer p = c.get().getSender();
            // Packets with no sending player are ignored but still marked handled.
            if (p != null) WolfPack.claw(p, target, right);
            c.get().setPacketHandled(true);
        }
    }
}
