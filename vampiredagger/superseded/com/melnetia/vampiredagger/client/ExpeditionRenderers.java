/*
 * Registers, on the mod bus and client side, the model layers and entity renderers for the mod's
 * creatures. Layer registration adds the shared werewolf, Dracula and classic humanoid layers plus
 * one creature/<id> layer per id in Discovery.LAND, Discovery.WATER and CreatureMeshes.IDS, each
 * named by layer(id). Renderer registration then binds each entity type to a renderer picked by
 * its id: bosses, the shot, order mobs, expedition and aquatic mobs, residents and traders.
 * CreatureRenderer is the generic fallback that reads a creature/<id> layer, chooses one of two
 * material sheets and scales per id.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BossContent;
import com.melnetia.vampiredagger.Discovery;
import com.melnetia.vampiredagger.Expedition;
import com.melnetia.vampiredagger.OrderContent;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;
import java.util.Set;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ExpeditionRenderers {
    /** Ids drawn with the classic humanoid renderer. */
    public static boolean classic(String id) {
        // True for any id starting with hunter and for five fixed ids; hunter_general and
        // drowned_stalker are classic, leviathan is not.
        return id.startsWith("hunter")
                || Set.of("gravedigger", "rusted_guard", "bell_keeper", "drowned_stalker", "dracula").contains(id);
    }

    public static ModelLayerLocation layer(String id) {
        // The location depends only on id, so the layer a renderer bakes equals the one registered
        // for that id.
        return new ModelLayerLocation(new ResourceLocation("vampiredagger", "creature/" + id), "main");
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(WerewolfRenderer.LAYER, WerewolfRenderer::layer);
        e.registerLayerDefinition(DraculaRenderer.LAYER, DraculaRenderer::layer);
        e.registerLayerDefinition(ClassicMobRenderer.LAYER, ClassicMobRenderer::layer);
        // Each supplier captures its own loop id, so every layer gets the mesh for its own id.
        for (String id : Discovery.LAND) e.registerLayerDefinition(layer(id), () -> WildMeshes.layer(id));
        for (String id : Discovery.WATER) e.registerLayerDefinition(layer(id), () -> WildMeshes.layer(id));
        for (String id : CreatureMeshes.IDS) e.registerLayerDefinition(layer(id), () -> CreatureMeshes.layer(id));
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        // Each boss renderer is given its map key as id.
        for (var entry : BossContent.BOSSES.entrySet())
            e.registerEntityRenderer(entry.getValue().get(), c -> new OverworldBossRenderer(c, entry.getKey()));
        e.registerEntityRenderer(Expedition.SHOT.get(), ArsenalShotRenderer::new);
        e.registerEntityRenderer(OrderContent.ENVOY.get(), c -> new ClassicMobRenderer<>(c, "pack_envoy"));
        e.registerEntityRenderer(OrderContent.GENERAL.get(), c -> new ClassicMobRenderer<>(c, "hunter_general"));
        // All werewolf variants share WerewolfRenderer.
        for (var t : OrderContent.WOLVES.values()) e.registerEntityRenderer(t.get(), WerewolfRenderer::new);
        for (var t : OrderContent.TRADERS.values())
            e.registerEntityRenderer(t.get(), c -> new ClassicMobRenderer<>(c, "hunter_trader"));
        for (var entry : Expedition.MOBS.entrySet()) {
            String id = entry.getKey();
            // The factory runs later, when renderers are built, using the captured id: dracula
            // gets DraculaRenderer, classic ids the humanoid renderer and any other id
            // CreatureRenderer.
            e.registerEntityRenderer(entry.getValue().get(), c -> id.equals("dracula") ? new DraculaRenderer(c)
                    : (classic(id) ? new ClassicMobRenderer<>(c, id) : new CreatureRenderer<>(c, id)));
        }
        for (var entry : Expedition.AQUATIC.entrySet()) {
            String id = entry.getKey();
            // water wildlife uses the vanilla-backed renderer
            e.registerEntityRenderer(entry.getValue().get(), c -> Arrays.asList(Discovery.WATER).contains(id)
                    ? new VanillaWildRenderer<>(c, id)
                    : (classic(id) ? new ClassicMobRenderer<>(c, id) : new CreatureRenderer<>(c, id)));
        }
        // Residents use the humanoid renderer when WildMeshes.humanoid accepts the key, otherwise
        // VanillaWildRenderer.
        for (var entry : Discovery.RESIDENTS.entrySet())
            e.registerEntityRenderer(entry.getValue().get(), c -> WildMeshes.humanoid(entry.getKey())
                    ? new ClassicMobRenderer<>(c, entry.getKey())
                    : new VanillaWildRenderer<>(c, entry.getKey()));
        // Both trader types share ClassicMobRenderer; deep traders outside the order still get
        // per-profession skins through its m_5478_ override.
        e.registerEntityRenderer(Expedition.TRADER.get(), c -> new ClassicMobRenderer<>(c, "deep_trader"));
        e.registerEntityRenderer(Expedition.HUNTER_TRADER.get(), c -> new ClassicMobRenderer<>(c, "hunter_trader"));
    }

    /**
     * Generic renderer for creature/<id> meshes, with a shadow radius of 0.25 for deep_fish and
     * 0.5 for every other id.
     */
    public static class CreatureRenderer<T extends Mob> extends MobRenderer<T, CreatureModel<T>> {
        private static final ResourceLocation MATERIALS = new ResourceLocation("vampiredagger",
                "textures/entity/creature_materials.png");
        private final String id;

        public CreatureRenderer(EntityRendererProvider.Context c, String id) {
            super(c, new CreatureModel<>(c.m_174023_(ExpeditionRenderers.layer(id)), id),
                    id.equals("deep_fish") ? 0.25F : 0.5F);
            this.id = id;
            // deep_fish and abyss_tentacle get no held-item layer; every other id does.
            if (!id.equals("deep_fish") && !id.equals("abyss_tentacle"))
                m_115326_(new ItemInHandLayer<>(this, c.m_234598_()));
        }

        @Override public ResourceLocation m_5478_(T e) {
            // gargoyle, stone_gargoyle and cave_bloodsucker read the dark materials sheet; every
            // other id reads MATERIALS.
            return Set.of("gargoyle", "stone_gargoyle", "cave_bloodsucker").contains(id)
                    ? new ResourceLocation("vampiredagger", "textures/entity/dark_creature_materials.png") : MATERIALS;
        }

        @Override
        protected void m_7546_(T e, PoseStack pose, float dt) {
            // Uniform scale per id, 1.0 for any id not listed; leviathan is drawn at 2.8 times its
            // model size and ash_moth at 0.3.
            float s = id.equals("leviathan") ? 2.8F
                    : id.equals("ash_moth") ? 0.3F
                    : id.equals("pale_fish") ? 0.4F
                    : id.equals("blind_eel") ? 0.45F
                    : id.equals("blood_leech") ? 0.3F
                    : id.equals("shell_crawler") ? 0.5F
                    : id.equals("abyss_jelly") ? 0.6F
                    : id.equals("stone_gargoyle") ? 1.5F
                    : id.equals("bell_keeper") ? 1.7F
                    : id.equals("gargoyle") ? 0.85F
                    : id.equals("cave_bloodsucker") ? 0.8F
                    : 1.0F;
            pose.m_85841_(s, s, s);
        }
    }
}
