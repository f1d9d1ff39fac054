/*
 * Runs the server side of the five vampire powers. action sends a request to the wolf pack, silver
 * order or bat form handlers first, then checks rank, energy and cooldown, applies the power,
 * charges energy and stores a ready tick per power. send mirrors that stored state to the client,
 * and a per-second tick keeps the passive effects going.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "vampiredagger")
/** Active vampiric powers. */
public final class VampirePowers {
    /**
     * The three arrays are indexed by power id 0 to 4 in this order, and COOLDOWN is in ticks
     * before the rank and config scaling in action.
     */
    public static final String[] IDS = {"dash", "mist", "sense", "mend", "bat_leap"};
    public static final int[] COST = {2, 4, 2, 4, 3};
    public static final int[] COOLDOWN = {100, 400, 240, 300, 160};

    /**
     * Rank 3 takes one off the base cost (never below 1), the config multiplier scales it, and the
     * result is rounded up with a floor of 1; mist at rank 3 with a 1.5 multiplier gives 3 * 1.5 =
     * 4.5, so 5.
     */
    public static int cost(int id, int rank) {
        return Math.max(1, (int)Math.ceil(Math.max(1, COST[id] - (rank == 3 ? 1 : 0)) * ExpeditionConfig.POWER_COST.get()));
    }

    /** Selects a power and, when cast, uses it. Wolf pack and silver order members are routed to their own powers. */
    public static void action(ServerPlayer p, int id, boolean cast) {
        // With id -1, a pack member for whom WolfPack.form is true casts back out through
        // WolfPack.stop.
        if (id == -1 && cast && WolfPack.member(p) && WolfPack.form(p)) { WolfPack.stop(p); send(p); return; }
        if (id >= 0 && id < 5 && WolfPack.member(p)) { WolfPack.power(p, id, cast); return; }
        if (id >= 0 && id < 5 && SilverOrder.member(p)) { SilverOrder.power(p, id, cast); return; }
        // Bat leap toggles: while bat form is active a cast ends it with no cost or cooldown, and
        // a plain selection only records the id.
        if (id == 4 && BatForm.active(p)) { if (cast) BatForm.stop(p); Vampirism.data(p).m_128405_("powerSelected", id); send(p); return; }
        if (id < 0 || id >= 5 || !Vampirism.infected(p) || !p.m_6084_() || p.m_5833_()) return;
        if (BatForm.active(p) && id != 4) {
            if (cast) p.m_5661_(Component.m_237115_("power.bat_return"), true);
            return;
        }
        // The selection is stored before the cast check, so a power can be selected even while it
        // is locked or cooling down.
        CompoundTag d = Vampirism.data(p); d.m_128405_("powerSelected", id); if (!cast) { send(p); return; }
        int r = VampireSkills.rank(p, id);
        if (!VampireSkills.chosen(p) || r == 0) {
            p.m_5661_(Component.m_237115_("message.vampiredagger.locked_power"), true);
            send(p); return;
        }
        int energy = cost(id, r); long now = p.m_284548_().m_46467_();
        // A stored ready tick later than now means the cooldown is still running; when p.m_7500_
        // is true the energy check is skipped, and so is the charge below.
        if (p.m_5803_() || p.m_20159_() || d.m_128454_("powerReady" + id) > now
                || !p.m_7500_() && p.m_36324_().m_38702_() < energy) {
            p.m_5661_(Component.m_237115_("message.vampiredagger.power_unavailable"), true);
            send(p); return;
        }
        if (id == 3 && p.m_21223_() >= p.m_21233_()) { p.m_5661_(Component.m_237115_("power.health_full"), true); return; }
        if (id == 3 && p.m_21023_(Expedition.GARLIC.get())) { p.m_5661_(Component.m_237115_("power.garlic_block"), true); return; }
        // The dash can only start from the ground.
        if (id == 0 && !p.m_20096_()) { p.m_5661_(Component.m_237115_("power.ground"), true); return; }
        switch(id) {
            case 0 -> {
                Vec3 look = new Vec3(p.m_20154_().f_82479_, 0, p.m_20154_().f_82481_).m_82541_(); Vec3 dest = p.m_20182_();
                // Steps forward 0.25 blocks at a time along the flattened look direction, up to 8
                // + 4 * rank steps (3 blocks at rank 1, 5 at rank 3), and keeps the last position
                // that passes the check, so the dash stops short of the first one that fails.
                for(int i=1;i<=8+r*4;i++){ Vec3 v=p.m_20182_().m_82549_(look.m_82490_(i*.25)); if(!p.m_9236_().m_45756_(p,p.m_20191_().m_82383_(v.m_82546_(p.m_20182_())))) break; dest=v; }
                p.f_8906_.m_9774_(dest.f_82479_,dest.f_82480_,dest.f_82481_,p.m_146908_(),p.m_146909_()); }
            // mistUntil ends the damage halving in the mist handler; at rank 2 it is 40 + 40 = 80
            // ticks, the same as the effect duration.
            case 1 -> { d.m_128356_("mistUntil", now+40+r*20); p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40+r*20,0,false,true)); }
            // The radius is 10 + 6 * rank (16 at rank 1), and only entities that Vampirism.prey
            // accepts and that pass p.m_142582_ get the effect.
            case 2 -> { for(LivingEntity e:p.m_9236_().m_45976_(LivingEntity.class,p.m_20191_().m_82400_(10+r*6)))
                        if(Vampirism.prey(e)&&p.m_142582_(e)) e.m_7292_(new MobEffectInstance(MobEffects.f_19619_,80+r*40,0)); }
            case 3 -> p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60+r*40, r==3?1:0));
            case 4 -> { if (!BatForm.start(p, r)) return; }
        }
        if (!p.m_7500_()) {
            p.m_36324_().m_38705_(p.m_36324_().m_38702_() - energy);
            p.m_36324_().m_38717_(Math.min(p.m_36324_().m_38722_(), p.m_36324_().m_38702_()));
        }
        // The cooldown is 100%, 90% or 80% of the base for ranks 1 to 3, times the config
        // multiplier, rounded up; mist at rank 2 with a multiplier of 1 gives 400 * 90 / 100 = 360
        // ticks.
        d.m_128356_("powerReady"+id, now + (long)Math.ceil(COOLDOWN[id]*(110 - r * 10)/100.0*ExpeditionConfig.POWER_COOLDOWN.get())); send(p);
    }

    /**
     * Cooldowns are sent as ticks left from now, clamped at 0; the pack and order layouts put
     * fixed 3 or 2, and 1, where the vampire layout sends side and level.
     */
    public static void send(ServerPlayer p) {
        if (WolfPack.member(p)) {
            long now=p.m_9236_().m_46467_(); int[] cd=new int[5]; int[] ranks=new int[5];
            for(int i=0;i<5;i++){cd[i]=(int)Math.max(0,Vampirism.data(p).m_128454_("packReady"+i)-now);ranks[i]=WolfPack.rank(p,i);}
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->p),new BloodNetwork.PowerState(Vampirism.data(p).m_128451_("packSelected"),cd,3,1,Vampirism.data(p).m_128451_("packRage"),Vampirism.data(p).m_128451_("packPoints"),ranks)); return;
        }
        if (SilverOrder.member(p)) {
            long now=p.m_9236_().m_46467_(); int[] cd=new int[5]; int[] ranks=new int[5];
            for(int i=0;i<5;i++){cd[i]=(int)Math.max(0,Vampirism.data(p).m_128454_("orderReady"+i)-now);ranks[i]=SilverOrder.rank(p,i);}
            BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->p),new BloodNetwork.PowerState(Vampirism.data(p).m_128451_("orderSelected"),cd,2,1,Vampirism.data(p).m_128451_("orderStamina"),Vampirism.data(p).m_128451_("orderPoints"),ranks)); return;
        }
        int[] remaining=new int[5]; long now=p.m_284548_().m_46467_();
        for(int i=0;i<5;i++) remaining[i]=(int)Math.max(0,Vampirism.data(p).m_128454_("powerReady"+i)-now);
        BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->p),new BloodNetwork.PowerState(Vampirism.data(p).m_128451_("powerSelected"),remaining,
                Vampirism.data(p).m_128451_("side"),Vampirism.data(p).m_128451_("vampireLevel"),Vampirism.data(p).m_128451_("vampireXp"),Vampirism.data(p).m_128451_("skillPoints"),
                new int[]{VampireSkills.rank(p,0),VampireSkills.rank(p,1),VampireSkills.rank(p,2),VampireSkills.rank(p,3),VampireSkills.rank(p,4)}));
    }

    /** Only remove effects that still match the passive profile applied in tick. */
    public static void clearPassives(Player p) {
        if (!Vampirism.data(p).m_128471_("vampirePassives")) return;
        for (MobEffect effect : new MobEffect[]{MobEffects.f_19596_, MobEffects.f_19600_, MobEffects.f_19605_}) {
            MobEffectInstance old = p.m_21124_(effect);
            int amp = effect == MobEffects.f_19596_ ? 1 : 0;
            int limit = effect == MobEffects.f_19605_ ? 200 : 25;
            // An effect is removed only if its amplifier and remaining time fit what tick applies,
            // so a copy from another source with a different amplifier or a longer time is kept.
            if (old != null && old.m_19564_() == amp && old.m_19557_() <= limit) p.m_21195_(effect);
        }
        Vampirism.data(p).m_128473_("vampirePassives");
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) {
        if(e.phase!=TickEvent.Phase.END||!(e.player instanceof ServerPlayer p)||p.f_19797_%20!=0)return;
        // Wolf form does not receive vampire passives.
        if(Vampirism.infected(p)&&!WolfPack.form(p)){Vampirism.data(p).m_128379_("vampirePassives",true);p.m_7292_(new MobEffectInstance(MobEffects.f_19596_,25,1,false,false));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19600_,25,0,false,false));
            // Regeneration is only added when none is running, so its 200-tick timer is not
            // restarted each second.
            if(!p.m_21023_(Expedition.GARLIC.get())&&!p.m_21023_(MobEffects.f_19605_))
                p.m_7292_(new MobEffectInstance(MobEffects.f_19605_,200,0,false,false));}
        send(p);
    }
    @SubscribeEvent public static void mist(LivingHurtEvent e) { if(e.getEntity() instanceof Player p && Vampirism.infected(p) && Vampirism.data(p).m_128454_("mistUntil")>p.m_9236_().m_46467_()) e.setAmount(e.getAmount()*.5f); }
}
