// Stand-in for the host API net.minecraftforge.network.PlayMessages: only what the mod calls.
package net.minecraftforge.network;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
    public record SpawnEntity(int entityId, UUID uuid, double x, double y, double z) implements Packet<ClientGamePacketListener> {
        public SpawnEntity(Entity e) { this(e.m_19879_(), e.m_20148_(), e.m_20185_(), e.m_20186_(), e.m_20189_()); }
    }
}
