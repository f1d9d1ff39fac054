/*
 * One item class whose behaviour comes entirely from its id string. On the server, use checks
 * liveness, spectator mode and cooldown, then dispatches on id. The ruin map shows a hint, the
 * castle compass starts an asynchronous search through locateCastle, and the return scroll
 * teleports beside the stored waystone. The three drinks apply an effect, and any other id passes.
 * Cooldowns set on the item class stop reuse, and the constructor derives the stack size from the
 * id.
 */
package com.melnetia.vampiredagger;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DiscoveryItem extends Item {
    public final String id;
    /**
     * return_scroll, night_tonic, cleansing_draught and blood_infusion stack to 16, and every
     * other id, such as thirst_ring, stacks to 1.
     */
    public DiscoveryItem(String id){ super(new Item.Properties().m_41487_(id.endsWith("scroll")||id.contains("infusion")||id.contains("draught")||id.contains("tonic")?16:1)); this.id=id; }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand){
        // The client returns at once, and all effects run only on the server.
        ItemStack stack=player.m_21120_(hand); if(!(player instanceof ServerPlayer p)) return InteractionResultHolder.m_19090_(stack);
        if(!player.m_6084_()||player.m_5833_()||player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        if(id.equals("ruin_map")){ Notices.info(player,Component.m_237115_("discovery.ruin_hint")); return InteractionResultHolder.m_19090_(stack); }
        if(id.equals("castle_compass")){
            // The 1200-tick cooldown is set before the search starts, which blocks repeated
            // searches while one is still pending. The compass is never consumed.
            if(!level.m_46472_().equals(NightTravel.NIGHT)){player.m_5661_(Component.m_237115_("discovery.night_only"),true);return InteractionResultHolder.m_19100_(stack);} player.m_36335_().m_41524_(this,1200); locateCastle(p,stack,()->CastleMaps.search(p.m_284548_(),player.m_20183_())); return InteractionResultHolder.m_19090_(stack);
        }
        // Needs a stored waystone recorded in the current dimension. Loading the chunk first lets
        // the block check see the real block; if the waystone is gone, the use fails. On success
        // the player lands at the centre of a safe neighbour, fall distance and motion are
        // cleared, and one scroll is used unless the player is in creative.
        if(id.equals("return_scroll")){ CompoundTag d=Vampirism.data(player); if(!d.m_128441_("waystone")||!d.m_128461_("way_dimension").equals(level.m_46472_().m_135782_().toString())) return InteractionResultHolder.m_19100_(stack); BlockPos w=BlockPos.m_122022_(d.m_128454_("waystone")); level.m_46745_(w); if(!level.m_8055_(w).m_60713_(Expedition.b("restored_waystone"))){player.m_5661_(Component.m_237115_("discovery.way_unloaded"),true);return InteractionResultHolder.m_19100_(stack);} BlockPos t=returnPoint(p.m_284548_(),w); if(t==null) return InteractionResultHolder.m_19100_(stack); p.m_8999_(p.m_284548_(),t.m_123341_()+.5,t.m_123342_(),t.m_123343_()+.5,player.m_146908_(),player.m_146909_()); player.f_19789_=0; player.m_20334_(0,0,0); if(!player.m_7500_())stack.m_41774_(1); player.m_36335_().m_41524_(this,200); return InteractionResultHolder.m_19090_(stack); }
        // Any id not listed yields null, which is handled on the next line.
        MobEffect fx=id.equals("night_tonic")?MobEffects.f_19611_:id.equals("cleansing_draught")?MobEffects.f_19606_:id.equals("blood_infusion")?MobEffects.f_19605_:null;
        // Ids with no effect, such as the rings and amulets, pass. The cleansing draught removes
        // two effects before adding its own. night_tonic lasts 3600 ticks and the others 600.
        if(fx==null) return InteractionResultHolder.m_19098_(stack); if(id.equals("cleansing_draught")){player.m_21195_(MobEffects.f_19614_);player.m_21195_(MobEffects.f_19615_);} player.m_7292_(new MobEffectInstance(fx,id.equals("night_tonic")?3600:600,0)); if(!player.m_7500_()) stack.m_41774_(1); player.m_36335_().m_41524_(this,100); return InteractionResultHolder.m_19090_(stack);
    }
    /**
     * The stale "Castle" tag is removed first, so a failed or abandoned search leaves no old
     * position behind. If creating the task throws, the player gets the missing message and
     * nothing is scheduled. The inventory check compares by identity, so an equal but different
     * stack is not updated.
     */
    static void locateCastle(ServerPlayer owner, ItemStack stack, Supplier<CompletableFuture<BlockPos>> task){
        ServerLevel server=owner.m_284548_(); stack.m_41784_().m_128473_("Castle"); Notices.info(owner,Component.m_237115_("discovery.castle_searching"));
        CompletableFuture<BlockPos> future; try{future=task.get();}catch(RuntimeException e){Notices.info(owner,Component.m_237115_("discovery.castle_missing"));return;}
        // The result is applied on the server thread, only if the same stack is still in the owner's inventory.
        future.whenComplete((found,error)->server.m_7654_().execute(()->{ if(!owner.m_6084_()||owner.m_213877_()||owner.m_284548_()!=server) return; boolean owned=false; for(int i=0;i<owner.m_150109_().m_6643_();i++) if(owner.m_150109_().m_8020_(i)==stack){owned=true;break;} if(!owned) return; if(error==null&&found!=null){stack.m_41784_().m_128356_("Castle",found.m_121878_()); owner.f_36096_.m_38946_(); Notices.info(owner,Component.m_237110_("discovery.castle_found",found.m_123341_(),found.m_123343_()));} else Notices.info(owner,Component.m_237115_("discovery.castle_missing"));
        }));
    }
    /**
     * Tries the four horizontal neighbours at the stone's own height in Direction order and
     * returns the first that NightTravel.safe accepts. A null result makes the scroll fail without
     * being consumed.
     */
    static BlockPos returnPoint(ServerLevel level, BlockPos stone){ for(Direction d:Direction.Plane.HORIZONTAL){ BlockPos p=stone.m_121945_(d); if(NightTravel.safe(level,p)) return p; } return null; }
}
