/*
 * Restores a broken night portal when a player holding a noctite crystal passes the m_6144_ check
 * and clicks a Blocks.f_50723_ block. click cancels the interaction on both sides. On the server
 * it finds the vampirearsenal:broken_night_portal structure at the clicked block, scans its centre
 * column for the portal base and calls rebuild. rebuild plans every block, checks every planned
 * position, charges the cost and only then places the blocks; a successful rebuild advances
 * SilverOrder progress.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class PortalRestoration {
    @SubscribeEvent
    public static void click(PlayerInteractEvent.RightClickBlock e) {
        Player p = e.getEntity();
        if (!p.m_6144_() || !p.m_21120_(e.getHand()).m_150930_(Expedition.get("noctite_crystal")) || !e.getLevel().m_8055_(e.getPos()).m_60713_(Blocks.f_50723_)) return;
        // The click is canceled with SUCCESS before the side check, so the client treats it as
        // handled too; world changes happen only for a ServerPlayer.
        e.setCanceled(true); e.setCancellationResult(InteractionResult.SUCCESS); if (!(p instanceof ServerPlayer sp)) return;
        ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("vampirearsenal","broken_night_portal")); Structure structure = sp.m_284548_().m_9598_().m_175515_(Registries.f_256944_).m_6246_(key); if (structure == null) return;
        // The column's x and z are integer midpoints of the structure box; for example, bounds 10
        // and 20 give 15.
        StructureStart start = sp.m_284548_().m_215010_().m_220524_(e.getPos(), structure); if (!start.m_73603_()) return; var box = start.m_73601_(); int x = (box.m_162395_() + box.m_162399_()) / 2; int z = (box.m_162398_() + box.m_162401_()) / 2;
        // Scan the structure's centre column for the portal's base row
        for (int y = box.m_162396_(); y <= box.m_162400_(); y++) { BlockPos base = new BlockPos(x, y, z); if (sp.m_9236_().m_8055_(base.m_7918_(-2,0,0)).m_60713_(Blocks.f_50723_) && sp.m_9236_().m_8055_(base.m_7918_(-2,-1,0)).m_60713_(Blocks.f_50224_)) { if (rebuild(sp, base)) SilverOrder.progress(sp, 4, 1); return; } }
    }

    public static boolean rebuild(ServerPlayer p, BlockPos base) {
        if (!p.m_36326_() || p.m_20275_(base.m_123341_(), base.m_123342_(), base.m_123343_()) > 64) return false;
        // The anchor is checked again because rebuild is public and can be called without click's
        // scan.
        ServerLevel l = p.m_284548_(); if (!l.m_8055_(base.m_7918_(-2,0,0)).m_60713_(Blocks.f_50723_)) return false;
        // LinkedHashMap keeps the placement order: frame first, then the cleared top cells, then
        // the altar.
        Map<BlockPos, BlockState> plan = new LinkedHashMap<>();
        // 5x6 frame of bricks around an empty interior
        for (int x=-2; x<=2; x++) for (int y=0; y<6; y++) plan.put(base.m_7918_(x,y,0), Math.abs(x)!=2 && y!=0 && y!=5 ? Blocks.f_50016_.m_49966_() : Expansion.BRICKS.get().m_49966_());
        // Only x from -2 to 0 at y 6 is checked, and any Blocks.f_50080_ found there is planned as
        // Blocks.f_50016_.
        for (int x=-2; x<=0; x++) if (l.m_8055_(base.m_7918_(x,6,0)).m_60713_(Blocks.f_50080_)) plan.put(base.m_7918_(x,6,0), Blocks.f_50016_.m_49966_());
        plan.put(base.m_122020_(2), Expansion.ALTAR.get().m_49966_());
        for (BlockPos pos : plan.keySet()) {
            // Entity checks apply only to solid planned states; the player's box or any living
            // entity failing m_5833_ in the cell stops the whole rebuild with a message.
            if (!plan.get(pos).m_60795_() && (p.m_20191_().m_82381_(new AABB(pos)) || !l.m_6443_(LivingEntity.class, new AABB(pos), entity -> !entity.m_5833_()).isEmpty())) { p.m_5661_(Component.m_237115_("portal.restore.blocked"), true); return false; }
            // Every position must also pass the level checks, hold air, Blocks.f_50080_ or
            // Blocks.f_50723_, and not have its Forge place event canceled; any failure returns
            // before payment, so nothing is charged.
            var old = l.m_8055_(pos); if (!l.m_46805_(pos) || !l.m_7966_(p, pos) || !l.m_6857_().m_61937_(pos) || !(old.m_60795_() || old.m_60713_(Blocks.f_50080_) || old.m_60713_(Blocks.f_50723_)) || ForgeEventFactory.onBlockPlace(p, BlockSnapshot.create(l.m_46472_(), l, pos), Direction.UP)) return false;
        }
        // The 18 bricks charged match the frame count above; if payment fails, no block is placed.
        if (!InventoryPayment.pay(p, Map.of(Expansion.BRICKS.get().m_5456_(),18, Expansion.ALTAR.get().m_5456_(),1, Expedition.get("noctite_crystal"),2))) { Notices.info(p, Component.m_237115_("portal.restore.cost")); return false; }
        for (var e : plan.entrySet()) l.m_46597_(e.getKey(), e.getValue());
        Notices.info(p, Component.m_237115_("portal.restore.done")); return true;
    }
}
