/*
 * Applies timed effects from equipped curios, tracks the blood tide in the eternal_night
 * dimension, and handles two kinds of death. A player tick runs every 40 ticks on the server: worn
 * items grant effects or healing, and then, only in eternal_night, the player's current tide state
 * is compared with the "blood_tide" flag in Vampirism.data. Deaths of deep creatures during a tide
 * yield extra ancient_blood. Dracula deaths set "dracula_defeated" in the killer's data.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

@Mod.EventBusSubscriber(modid="vampiredagger")
public final class DiscoveryEvents {
    /**
     * Yields false when the player has no curios inventory, and true only if some curio slot holds
     * the item that Expedition.get resolves for id.
     */
    public static boolean wearing(ServerPlayer p, String id){ return CuriosApi.getCuriosInventory(p).map((ICuriosItemHandler i) -> i.findFirstCurio(Expedition.get(id)).isPresent()).orElse(false); }
    // The last 12000 ticks of every 96000-tick cycle are a blood tide.
    public static boolean bloodTide(long time){ return Math.floorMod(time,96000)>=84000; }
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e){
        // Runs once per tick, at the END phase, on the server side only, and then only on every
        // 40th player tick.
        if(e.phase!=TickEvent.Phase.END||!(e.player instanceof ServerPlayer p)||p.f_19797_%40!=0) return;
        // Each effect lasts 100 ticks but is reapplied every 40, so it never lapses while the item
        // stays worn; the two flags make it ambient and hide its particles.
        if(wearing(p,"breathing_medallion")) p.m_7292_(new MobEffectInstance(MobEffects.f_19608_,100,0,true,false));
        if(wearing(p,"hunter_amulet")&&!Vampirism.infected(p)) p.m_7292_(new MobEffectInstance(MobEffects.f_19606_,100,0,true,false));
        // The heal also needs a tick divisible by 200, so it lands on every fifth pass: tick 400
        // heals, but tick 440 does not.
        if(wearing(p,"thirst_ring")&&Vampirism.infected(p)&&p.m_36324_().m_38702_()>6&&p.f_19797_%200==0) p.m_5634_(1);
        if(!p.m_9236_().m_46472_().m_135782_().m_135815_().equals("eternal_night")) return;
        // Notices go out only when the stored flag changes. A missing flag reads as false, so
        // joining in the middle of a tide produces a start notice.
        CompoundTag d=Vampirism.data(p); boolean tide=bloodTide(p.m_9236_().m_46468_()); if(tide!=d.m_128471_("blood_tide")){d.m_128379_("blood_tide",tide);Notices.info(p,Component.m_237115_(tide?"discovery.tide_start":"discovery.tide_end"));}
        if(tide&&p.m_20069_()) p.m_284548_().m_8767_(ParticleTypes.f_123784_,p.m_20185_(),p.m_20186_()+.4,p.m_20189_(),4,1,.5,1,.02);
    }
    /**
     * Needs four things at once: a DeepCreature, a player as the damage source's entity, the
     * eternal_night dimension, and an active tide. The drop then appears at the creature's
     * position.
     */
    @SubscribeEvent public static void drops(LivingDropsEvent e){ if(e.getEntity() instanceof DeepCreature&&e.getSource().m_7639_() instanceof ServerPlayer&&e.getEntity().m_9236_().m_46472_().m_135782_().m_135815_().equals("eternal_night")&&bloodTide(e.getEntity().m_9236_().m_46468_())) e.getDrops().add(new ItemEntity(e.getEntity().m_9236_(),e.getEntity().m_20185_(),e.getEntity().m_20186_(),e.getEntity().m_20189_(),new ItemStack(Expedition.get("ancient_blood")))); }
    @SubscribeEvent public static void death(LivingDeathEvent e){ if(e.getEntity() instanceof Dracula&&e.getSource().m_7639_() instanceof ServerPlayer p){ Vampirism.data(p).m_128379_("dracula_defeated",true); Notices.info(p,Component.m_237115_("discovery.dracula_defeated")); } }
}
