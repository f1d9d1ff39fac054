/*
 * Tells each client whether its player stands inside a castle, and stirs the castle garden at
 * night. On every 20th count of the player's counter, a server-side end-phase tick looks at
 * structure references in the player's chunk in the NightTravel.NIGHT dimension. A player within a
 * fixed box around a CastleStructure start counts as inside. The result goes out in an Air packet,
 * and the client handler copies it into GothicFog.castle when the dimension matches.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.GothicFog;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid="vampiredagger") public final class EstateAir {
    public record Air(ResourceLocation dimension,boolean inside){
        /**
         * The client ignores packets naming a dimension other than its current level, but marks
         * every packet as handled.
         */
        void handle(Supplier<NetworkEvent.Context> context){ DistExecutor.unsafeRunWhenOn(Dist.CLIENT,()->()->{
            ClientLevel level=Minecraft.m_91087_().f_91073_; if(level!=null&&level.m_46472_().m_135782_().equals(dimension)) GothicFog.castle=inside; }); context.get().setPacketHandled(true); }
    }
    /**
     * Weak keys let entries drop once a player object is no longer held. put returns the old
     * value, and null on a player's first pass never equals a boolean, so the first result is
     * always sent.
     */
    private static final Map<ServerPlayer,Boolean> last=new WeakHashMap<>();
    /**
     * Registers Air as message 10 sent to the client; the encoder and decoder write and read the
     * dimension and then the flag in the same order.
     */
    public static void init(){ BloodNetwork.CHANNEL.messageBuilder(Air.class,10,NetworkDirection.PLAY_TO_CLIENT).encoder((msg,buf)->{buf.m_130085_(msg.dimension);buf.writeBoolean(msg.inside);}).decoder(buf->new Air(buf.m_130281_(),buf.readBoolean())).consumerMainThread(Air::handle).add(); }
    // every second: tells the client whether the player is inside a castle, and animates the castle garden at night
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e){
        if(e.phase!=TickEvent.Phase.END||!(e.player instanceof ServerPlayer p)||p.f_19797_%20!=0) return;
        boolean inside=false;
        if(p.m_9236_().m_46472_().equals(NightTravel.NIGHT)){
            var pos=p.m_146902_();
            var chunk=p.m_284548_().m_7726_().m_7131_(pos.f_45578_,pos.f_45579_);
            // Inside means dx in [-80, 80) and dz in [-90, 90) from the start chunk's corner
            // block, and only the first matching start is used. The garden spot is the corner
            // offset by (-12, -26). It stirs when the player is within 8 of it on both axes, on a
            // count divisible by 60, when m_46468_ mod 24000 is above 13000, and when the top
            // block there is apple_shadow.
            if(chunk!=null) for(var e2:chunk.m_62769_().entrySet()) if(e2.getKey() instanceof CastleStructure) for(long packed:e2.getValue()){var c=new ChunkPos(packed);int dx=p.m_146903_()-c.m_151390_(),dz=p.m_146907_()-c.m_151393_();if(dx>=-80&&dx<80&&dz>=-90&&dz<90){inside=true;if(Math.abs(dx+12)<=8&&Math.abs(dz+26)<=8&&p.f_19797_%60==0&&p.m_284548_().m_46468_()%24000>13000){int x=c.m_151390_()-12,z=c.m_151393_()-26;if(p.m_284548_().m_46805_(new BlockPos(x,p.m_146904_(),z))){var position=new BlockPos(x,p.m_284548_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,x,z)-1,z);if(p.m_284548_().m_8055_(position).m_60713_(Expedition.b("apple_shadow")))HauntAnimations.garden(p.m_284548_(),position);}}break;}}
        }
        // A packet is sent when the flag changes, and also on counts divisible by 100 so the
        // client is refreshed even without a change.
        if(!Objects.equals(last.put(p,inside),inside)||p.f_19797_%100==0) BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->p),new Air(p.m_9236_().m_46472_().m_135782_(),inside));
    }
}
