/*
 * Sneak-right-clicking a certain block with a noctite crystal rebuilds a portal frame inside the
 * vampirearsenal broken_night_portal structure. click cancels the interaction on both sides, finds
 * the structure at the clicked position, and scans a column at the centre of its bounds for the
 * frame's anchor before handing it to rebuild. rebuild plans every block, checks each position,
 * then takes payment, and places blocks only after payment succeeds. A blocked or refused position
 * therefore costs nothing.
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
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
@SubscribeEvent public static void click(PlayerInteractEvent.RightClickBlock e) {
// The clicked block must be the same type that the anchor check later expects at base offset -2.
// If any condition fails, the method returns without cancelling, so vanilla handling continues.
if (!e.getEntity().m_6144_() || !e.getEntity().m_21120_(e.getHand()).m_150930_(Expedition.get("noctite_crystal")) || !e.getLevel().m_8055_(e.getPos()).m_60713_(Blocks.f_50723_)) return;
// Cancelling before the server-side check makes the client consume the click too.
e.setCanceled(true); e.setCancellationResult(InteractionResult.SUCCESS);
if (!(e.getEntity() instanceof ServerPlayer p)) return;
var sk=ResourceKey.m_135785_(Registries.f_256944_,new ResourceLocation("vampirearsenal","broken_night_portal"));
// Returns quietly if the structure is absent from the registry.
Structure structure=p.m_284548_().m_9598_().m_175515_(Registries.f_256944_).m_6246_(sk); if(structure==null)return;
// The start is invalid when the clicked position lies in no piece of that structure.
StructureStart start=p.m_284548_().m_215010_().m_220524_(e.getPos(),structure); if(!start.m_73603_())return;
// The column sits at the centre of the bounds, with integer division: minX 100 and maxX 111 give x
// = 105.
BoundingBox b=start.m_73601_(); int x=(b.m_162395_()+b.m_162399_())/2,z=(b.m_162398_()+b.m_162401_())/2;
for(int y=b.m_162396_();y<=b.m_162400_();y++){BlockPos base=new BlockPos(x,y,z);
 // Scans upward and uses the first y where offset -2 holds the clicked block type over the other
 // block type. It returns after that first match whether or not rebuild succeeds, and SilverOrder
 // progress is added only on success.
 if(p.m_9236_().m_8055_(base.m_7918_(-2,0,0)).m_60713_(Blocks.f_50723_)&&p.m_9236_().m_8055_(base.m_7918_(-2,-1,0)).m_60713_(Blocks.f_50224_)){if(rebuild(p,base))SilverOrder.progress(p,4,1);return;}}
}
public static boolean rebuild(ServerPlayer p,BlockPos base){
 // A squared distance over 64 means the player is more than 8 blocks from base.
 if(!p.m_36326_()||p.m_20275_(base.m_123341_(),base.m_123342_(),base.m_123343_())>64.0)return false; ServerLevel l=p.m_284548_();
 // The anchor is checked again because rebuild is public and may get a base that click did not
 // find.
 if(!l.m_8055_(base.m_7918_(-2,0,0)).m_60713_(Blocks.f_50723_))return false;
 // 5x6 brick frame with an open interior, plus the altar beside it
 Map<BlockPos,BlockState> plan=new LinkedHashMap<>();
 // The frame is 5 wide by 6 tall: its border holds 2×6 + 3×2 = 18 bricks, matching the 18 paid,
 // and its 12 interior cells become air.
 for(int x=-2;x<=2;x++)for(int y=0;y<6;y++)plan.put(base.m_7918_(x,y,0),Math.abs(x)==2||y==0||y==5?Expansion.BRICKS.get().m_49966_():Blocks.f_50016_.m_49966_());
 // Row 6 above the left three columns is cleared only where it holds one particular block type.
 for(int x=-2;x<=0;x++)if(l.m_8055_(base.m_7918_(x,6,0)).m_60713_(Blocks.f_50080_))plan.put(base.m_7918_(x,6,0),Blocks.f_50016_.m_49966_());
 plan.put(base.m_122020_(2),Expansion.ALTAR.get().m_49966_());
 for(BlockPos pos:plan.keySet()){
  // Only non-air targets are checked for occupants: the player's own box or any non-spectator
  // living entity blocks the build, with an action-bar message.
  if(!plan.get(pos).m_60795_()&&(p.m_20191_().m_82381_(new AABB(pos))||!l.m_6443_(LivingEntity.class,new AABB(pos),entity->!entity.m_5833_()).isEmpty())){p.m_5661_(Component.m_237115_("portal.restore.blocked"),true);return false;}
  BlockState old=l.m_8055_(pos);
  // Each position must be loaded, interactable by p, inside the world border, and currently air or
  // one of two allowed block types, and a cancelled Forge place event also refuses. These failures
  // return false with no message.
  if(!l.m_46805_(pos)||!l.m_7966_(p,pos)||!l.m_6857_().m_61937_(pos)||(!old.m_60795_()&&!old.m_60713_(Blocks.f_50080_)&&!old.m_60713_(Blocks.f_50723_))||ForgeEventFactory.onBlockPlace(p,BlockSnapshot.create(l.m_46472_(),l,pos),Direction.UP))return false;
 }
 if(!InventoryPayment.pay(p,Map.of(Expansion.BRICKS.get().m_5456_(),18,Expansion.ALTAR.get().m_5456_(),1,Expedition.get("noctite_crystal"),2))){p.m_5661_(Component.m_237115_("portal.restore.cost"),false);return false;}
 // Blocks are set in the map's insertion order, frame first and altar last.
 for(var e:plan.entrySet())l.m_46597_(e.getKey(),e.getValue()); p.m_5661_(Component.m_237115_("portal.restore.done"),false);return true;
}
}
