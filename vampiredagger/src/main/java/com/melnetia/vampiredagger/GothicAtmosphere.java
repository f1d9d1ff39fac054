/*
 * Adds ambient effects for players on the server: on each END-phase player tick, visitor may first
 * play a heartbeat to an infected player near a sleeping entity. It may then stage a funeral at a
 * nameless_grave in the ash_cemetery biome of the NightTravel.NIGHT level. Both cooldowns are
 * absolute m_46467_ times stored under nextHeart and nextFuneral in the player's Vampirism.data
 * tag. muster and signal are helpers that can be called from elsewhere.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Small audiovisual motifs such as distant funerals and a heartbeat near sleepers. */
@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class GothicAtmosphere {
    static void signal(ServerLevel l, BlockPos p, SoundEvent s, float pitch) {
        l.m_5594_(null,p,s,SoundSource.AMBIENT,0.5f,pitch);
    }

    /**
     * Each hunter NightMob within 40 blocks of p gets two target calls: one aimed at the block
     * centre 2 above p, and one at the point offset by +2 in x and z with factor .85.
     */
    public static void muster(ServerLevel l, BlockPos p) {
        for (NightMob m : l.m_6443_(NightMob.class, new AABB(p).m_82400_(40), NightMob::hunter)) {
            m.m_21563_().m_24946_(p.m_123341_()+.5,p.m_123342_()+2,p.m_123343_()+.5);
            m.m_21573_().m_26519_(p.m_123341_()+2,p.m_123342_(),p.m_123343_()+2,.85);
        }
        signal(l,p,SoundEvents.f_11699_,.8f);
    }

    @SubscribeEvent
    public static void visitor(TickEvent.PlayerTickEvent e) {
        // The rest runs only when the counter f_19797_ is a multiple of 100 and m_5833_ is false,
        // so the scans below happen once per 100 counts rather than on every tick.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.f_19797_ % 100 != 0 || p.m_5833_()) return;
        ServerLevel l = p.m_284548_(); BlockPos pos = p.m_20183_(); CompoundTag data = Vampirism.data(p); long now = l.m_46467_();
        if (Vampirism.infected(p) && p.m_36324_().m_38702_() < 14 && now >= data.m_128454_("nextHeart")) {
            List<LivingEntity> sleepers = l.m_6443_(LivingEntity.class, p.m_20191_().m_82400_(10),v -> v != p && v.m_5803_());
            if (!sleepers.isEmpty()) { LivingEntity q = sleepers.get(0);
                p.m_6330_(SoundEvents.f_215762_,SoundSource.AMBIENT,.23f,1.35f);
                // The 500 cooldown is written only when the sound played, so with no sleeper in
                // range the check repeats at the next pass.
                data.m_128356_("nextHeart",now+500);
            }
        }
        if (!l.m_46472_().equals(NightTravel.NIGHT)) return; long phase = l.m_46468_() % 24000;
        if (phase < 12500 || phase > 22000) return; String biome = l.m_204166_(pos).m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("");
        if (!biome.equals("ash_cemetery") || now < data.m_128454_("nextFuneral") || l.f_46441_.m_188503_(5) != 0) return;
        BlockPos grave = null;
        // scan a 15x5 strip of surface columns around the player for a grave
        for (int i = 0; i < 75; i++) { int dx = i%15-7,dz=i/15-2,x=pos.m_123341_()+dx,z=pos.m_123343_()+dz;
            if (!l.m_46805_(new BlockPos(x,pos.m_123342_(),z))) continue;
            BlockPos q = l.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,new BlockPos(x,0,z)).m_7495_();
            if (l.m_8055_(q).m_60713_(Expedition.block("nameless_grave"))) { grave = q; break; }
        }
        if (grave != null) { BlockPos wick = grave.m_122024_(); BlockState flame = l.m_8055_(wick);
            // The lantern is switched only from BEAT 0 to 1, with a block tick scheduled 12 later,
            // so a lantern that is already lit is left as it is.
            if (flame.m_60713_(Expedition.block("funeral_lantern")) && flame.m_61143_(HauntedRelic.BEAT) == 0) { l.m_7731_(wick,flame.m_61124_(HauntedRelic.BEAT,1),3); l.m_186460_(wick,flame.m_60734_(),12); }
            // Four particle bursts step from offset (2.4, 3.6) at i=0 down to the grave centre at
            // i=3.
            for(int i=0;i<4;i++) l.m_8767_(ParticleTypes.f_123745_,grave.m_123341_()+.5+(3-i)*.8,grave.m_123342_()+1.2,grave.m_123343_()+.5+(3-i)*1.2,3,.03,.04,.03,0);
            signal(l,grave,SoundEvents.f_11700_,.65f); data.m_128356_("nextFuneral",now+24000);
        }
    }
}
