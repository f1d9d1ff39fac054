/*
 * Registers client-only visuals on the mod event bus: tints for the creative faction bottles and
 * for water, render layers and item-model properties, entity renderers, the leech model layer and
 * a leech layer on player renderers. Bottle tints read CreativeFactionBottle.ITEMS, so those items
 * must already be registered when the color event fires. The water tint reads the current client
 * level and DiscoveryEvents.bloodTide on every color lookup. Work that touches the render-layer
 * and item-property tables is deferred through enqueueWork during client setup.
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.AttachedLeechLayer;
import com.melnetia.vampiredagger.client.ClassicMobRenderer;
import com.melnetia.vampiredagger.client.LeechModel;
import com.melnetia.vampiredagger.client.LeechRenderer;
import com.melnetia.vampiredagger.client.ScoutRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void bottleColors(RegisterColorHandlersEvent.Item e) {
        for (RegistryObject<Item> item : CreativeFactionBottle.ITEMS.values()) {
            // Only tint layer 0 takes the bottle's form color, and -1 leaves other layers
            // untinted. The cast holds because this handler is registered only for items taken
            // from ITEMS.
            e.register((stack, tint) -> tint == 0 ? ((CreativeFactionBottle) stack.m_41720_()).color() : -1, item.get());
        }
    }

    @SubscribeEvent
    public static void waterColors(RegisterColorHandlersEvent.Block event) {
        event.register((state, level, pos, tint) -> {
            // The client level can be null, for example before a world is joined, so the
            // blood-tide check below guards against it.
            ClientLevel world = Minecraft.m_91087_().f_91073_;
            // Water turns red during a blood tide in the eternal night dimension
            if (world != null && world.m_46472_().m_135782_().m_135815_().equals("eternal_night") && DiscoveryEvents.bloodTide(world.m_46468_())) return 0x722134;
            // Without a level or position there are no biome colors to sample, so a fixed default
            // color is returned.
            return level != null && pos != null ? BiomeColors.m_108811_(level, pos) : 0x3f76e4;
        }, Blocks.f_49990_);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork runs the lambda on the main thread after parallel setup, which these render
        // and property tables need.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(Expedition.b("garlic_crop"), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(Expedition.b("garlic_bundle"), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(Expansion.PORTAL.get(), RenderType.m_110466_());
            for (String plant : Discovery.PLANTS)
                ItemBlockRenderTypes.setRenderLayer(Expedition.b(plant), RenderType.m_110463_());
            // The stack is compared by reference with the entity's use item, so only the held
            // shield stack that is in use reports 1.
            ItemProperties.register(Expedition.get("order_shield"), new ResourceLocation("minecraft", "blocking"), (stack, level, entity, index) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F);
            Item crossbow = Expedition.get("hunter_crossbow");
            ItemProperties.register(crossbow, new ResourceLocation("minecraft", "pulling"), (stack, level, entity, index) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F);
            // Pull is the elapsed fraction of use, for example duration 25 with 15 ticks remaining
            // gives (25 - 15) / 25 = 0.4; unlike pulling, it does not check that the item is still
            // in use.
            ItemProperties.register(crossbow, new ResourceLocation("minecraft", "pull"), (stack, level, entity, index) -> entity != null && entity.m_21211_() == stack ? (float) (stack.m_41779_() - entity.m_21212_()) / stack.m_41779_() : 0.0F);
            // A stack without a tag always reads 0, and otherwise its "loaded" boolean decides the
            // charged model.
            ItemProperties.register(crossbow, new ResourceLocation("minecraft", "charged"), (stack, level, entity, index) -> stack.m_41782_() && stack.m_41783_().m_128471_("loaded") ? 1.0F : 0.0F);
        });
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(VampireDaggerMod.BLOOD_CLOT.get(), context -> new ThrownItemRenderer<>(context));
        // The string passed to ClassicMobRenderer is the only difference between the vampire and
        // noble renderers.
        event.registerEntityRenderer(VampireDaggerMod.VAMPIRE.get(), context -> new ClassicMobRenderer<>(context, "vampire"));
        event.registerEntityRenderer(Expansion.SCOUT.get(), ScoutRenderer::new);
        event.registerEntityRenderer(Expansion.NOBLE.get(), context -> new ClassicMobRenderer<>(context, "vampire_noble"));
        event.registerEntityRenderer(Expansion.LEECH.get(), LeechRenderer::new);
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        // The leech layer definition must be registered here so that renderers can bake
        // LeechModel.LAYER later.
        e.registerLayerDefinition(LeechModel.LAYER, LeechModel::layer);
    }

    @SubscribeEvent
    public static void playerLayers(EntityRenderersEvent.AddLayers e) {
        // Each player skin variant has its own renderer, so the leech layer is added to each one,
        // and missing renderers are skipped.
        for (String skin : e.getSkins()) {
            PlayerRenderer r = e.getSkin(skin);
            if (r != null) r.m_115326_(new AttachedLeechLayer(r, e.getEntityModels()));
        }
    }
}
