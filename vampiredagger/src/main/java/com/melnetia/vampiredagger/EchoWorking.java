/*
 * Places hidden stashes in caves during world generation and makes their wall sound hollow when
 * knocked. Placement scans one column downward for a two-high air pocket standing on a block
 * tagged f_13061_. At each pocket it tries the four horizontal directions in a random turn order.
 * build checks a five-wide wall in that direction, places the blocks and sets one of three loot
 * tables on the barrel behind it. The knock handler answers empty-handed clicks on that wall block
 * when a barrel sits behind it.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="vampiredagger")
public final class EchoWorking extends Feature<NoneFeatureConfiguration> {
    public EchoWorking(){ super(NoneFeatureConfiguration.f_67815_); }
    // searches downward for a two-high cave pocket on stone and hides a stash behind its wall
    @Override public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> c){
        WorldGenLevel l=c.m_159774_(); RandomSource r=c.m_225041_(); BlockPos o=c.m_159777_();
        // The scan starts 13 below the height map, but never above 42, and covers at most 80
        // layers above the floor limit. For example, a height of 70 gives min(42, 57) = 42, so it
        // scans 42 down to max(bottom+8, -38).
        int surface=Math.min(42,l.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG,o.m_123341_(),o.m_123343_())-13);
        for(int y=surface;y>=Math.max(l.m_141937_()+8,surface-80);y--){
            BlockPos p=new BlockPos(o.m_123341_(),y,o.m_123343_());
            if(!l.m_46859_(p)||!l.m_46859_(p.m_7494_())||!l.m_8055_(p.m_7495_()).m_204336_(BlockTags.f_13061_)) continue;
            // Each attempt draws its own loot type (0 to 2) and seed. The first direction that
            // builds ends placement, so each call places at most one stash.
            int start=r.m_188503_(4); for(int i=0;i<4;i++) if(build(l,p,Direction.m_122407_((start+i)%4),r.m_188503_(3),r.m_188505_())) return true;
        }
        return false;
    }
    static boolean build(WorldGenLevel l,BlockPos a,Direction d,int type,long seed){
        BlockPos wall=a.m_121945_(d),barrel=wall.m_121945_(d); Direction side=d.m_122427_();
        // All five wall columns and the blocks above them must carry the tag, and every cell on
        // the pocket side must pass the same m_46859_ check as the pocket. A single failure
        // rejects this direction with nothing placed.
        for(int i=-2;i<=2;i++){ BlockPos q=wall.m_5484_(side,i); if(!l.m_8055_(q).m_204336_(BlockTags.f_13061_)||!l.m_8055_(q.m_7494_()).m_204336_(BlockTags.f_13061_)||!l.m_46859_(q.m_121945_(d.m_122424_()))) return false; }
        if(!l.m_8055_(barrel).m_204336_(BlockTags.f_13061_)) return false;
        // The centre is skipped because it gets its own block. Offsets ±1 are placed one block up
        // and offsets ±2 at pocket height.
        for(int i=-2;i<=2;i++){ BlockPos q=wall.m_5484_(side,i); if(i!=0){ l.m_7731_(q.m_6630_(i==-2||i==2?0:1),Blocks.f_152490_.m_49966_(),2); } }
        l.m_7731_(wall,Blocks.f_152593_.m_49966_(),2);
        // The barrel faces the opposite of d, back toward the wall and the pocket.
        l.m_7731_(barrel,Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_,d.m_122424_()),2);
        if(l.m_7702_(barrel) instanceof BarrelBlockEntity e){ e.m_59626_(new ResourceLocation("vampiredagger","chests/echo_"+new String[]{"miner","herbalist","surveyor"}[type]),seed); }
        return true;
    }
    @SubscribeEvent public static void knock(PlayerInteractEvent.RightClickBlock e){
        // Only on the non-client side, with an empty held stack, a known face and the wall block
        // clicked.
        Level l=e.getLevel(); if(l.f_46443_||!e.getItemStack().m_41619_()||e.getFace()==null||!l.m_8055_(e.getPos()).m_60713_(Blocks.f_152593_)) return;
        // The barrel must be one step past the wall on the side away from the clicked face. Knocks
        // are limited per player to one each time more than 12 have passed on m_46467_.
        BlockPos b=e.getPos().m_121945_(e.getFace().m_122424_()); if(!l.m_8055_(b).m_60713_(Blocks.f_50618_)||l.m_46467_()-e.getEntity().getPersistentData().m_128454_("vaLastKnock")<=12) return;
        e.getEntity().getPersistentData().m_128356_("vaLastKnock",l.m_46467_()); l.m_5594_(null,e.getPos(),SoundEvents.f_144243_,SoundSource.BLOCKS,.7f,.65f);
    }
}
