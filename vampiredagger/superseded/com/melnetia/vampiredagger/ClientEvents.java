/*
 * Client-only mod-bus hooks register four things: a block tint that switches to a fixed color
 * during the eternal_night blood tide, deferred render-layer and item-property setup, entity
 * renderers and layer definitions, and a leech layer on player renderers. The renderers are bound
 * to entity types held by VampireDaggerMod and Expansion. Setup looks up blocks and items by name
 * through Expedition and Discovery.PLANTS.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.AttachedLeechLayer;
import com.melnetia.vampiredagger.client.ClassicMobRenderer;
import com.melnetia.vampiredagger.client.LeechModel;
import com.melnetia.vampiredagger.client.LeechRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void waterColors(RegisterColorHandlersEvent.Block event) {
        // The fixed color applies only when a client level exists, its dimension path is
        // eternal_night and bloodTide accepts its m_46468_ value. Otherwise the biome color is
        // used when both level and pos are given, and 0x3F76E4 is the fallback.
        event.register((state, level, pos, tint) -> {
            var client = Minecraft.m_91087_().f_91073_;
            if (client != null && client.m_46472_().m_135782_().m_135815_().equals("eternal_night") && DiscoveryEvents.bloodTide(client.m_46468_()))
                return 0x722134;
            return level != null && pos != null ? BiomeColors.m_108811_(level, pos) : 0x3F76E4;
        }, Blocks.f_49990_);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork runs this body on the main thread rather than in the parallel setup
        // callback.
        event.enqueueWork(() -> {
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(Expedition.b("garlic_crop"), RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(Expedition.b("garlic_bundle"), RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(Expansion.PORTAL.get(), RenderType.m_110466_());
            for (String plant : Discovery.PLANTS)
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(Expedition.b(plant), RenderType.m_110463_());
            // The ids sit in the minecraft namespace, so item model overrides can key on blocking,
            // pulling, pull and charged. Blocking and pulling are 1 only while m_6117_ holds and
            // m_21211_ returns this same stack instance.
            net.minecraft.client.renderer.item.ItemProperties.register(Expedition.get("order_shield"), new net.minecraft.resources.ResourceLocation("minecraft", "blocking"),
                    (stack, level, entity, id) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1F : 0F);
            net.minecraft.world.item.Item crossbow = Expedition.get("hunter_crossbow");
            net.minecraft.client.renderer.item.ItemProperties.register(crossbow, new net.minecraft.resources.ResourceLocation("minecraft", "pulling"),
                    (stack, level, entity, id) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1F : 0F);
            // Pull is (m_41779_ minus m_21212_) divided by m_41779_, so 25 and 15 give 0.4. Unlike
            // pulling, it skips the m_6117_ test.
            net.minecraft.client.renderer.item.ItemProperties.register(crossbow, new net.minecraft.resources.ResourceLocation("minecraft", "pull"),
                    (stack, level, entity, id) -> entity != null && entity.m_21211_() == stack ? (float) (stack.m_41779_() - entity.m_21212_()) / stack.m_41779_() : 0F);
            // The loaded flag is read only when m_41782_ reports a tag, so a stack without a tag
            // gives 0.
            net.minecraft.client.renderer.item.ItemProperties.register(crossbow, new net.minecraft.resources.ResourceLocation("minecraft", "charged"),
                    (stack, level, entity, id) -> stack.m_41782_() && stack.m_41783_().m_128471_("loaded") ? 1F : 0F);
        });
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(VampireDaggerMod.BLOOD_CLOT.get(), net.minecraft.client.renderer.entity.ThrownItemRenderer::new);
        // The vampire and the noble share ClassicMobRenderer and differ only by the name string
        // passed in.
        event.registerEntityRenderer(VampireDaggerMod.VAMPIRE.get(), ctx -> new ClassicMobRenderer<>(ctx, "vampire"));
        event.registerEntityRenderer(Expansion.NOBLE.get(), ctx -> new ClassicMobRenderer<>(ctx, "vampire_noble"));
        event.registerEntityRenderer(Expansion.LEECH.get(), LeechRenderer::new);
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LeechModel.LAYER, LeechModel::layer);
    }

    @SubscribeEvent
    public static void playerLayers(EntityRenderersEvent.AddLayers event) {
        // Adds an AttachedLeechLayer to each player skin renderer; a skin that returns no renderer
        // is skipped.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) renderer.m_115326_(new AttachedLeechLayer(renderer, event.getEntityModels()));
        }
    }
}
