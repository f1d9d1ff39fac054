/*
 * Registers client rendering on the MOD bus in two steps. layers registers four fixed model
 * layers, plus one creature/<id> layer for each id in Discovery.LAND, Discovery.WATER and
 * CreatureMeshes.IDS. renderers then binds every entity type to a renderer chosen by id: a boat
 * renderer, boss, shot and werewolf renderers, VanillaWildRenderer for water and wild residents,
 * ClassicMobRenderer for humanoids, and the nested CreatureRenderer for the rest. classic and
 * layer are shared with ClassicMobRenderer, so a renderer looks up a layer under the same name it
 * was registered with. CreatureRenderer picks its texture and its uniform scale from the id.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BossContent;
import com.melnetia.vampiredagger.DeepCreature;
import com.melnetia.vampiredagger.DeepTrader;
import com.melnetia.vampiredagger.Discovery;
import com.melnetia.vampiredagger.Expedition;
import com.melnetia.vampiredagger.GhostFerry;
import com.melnetia.vampiredagger.NightMob;
import com.melnetia.vampiredagger.OrderContent;
import com.melnetia.vampiredagger.OverworldBoss;
import com.melnetia.vampiredagger.Werewolf;
import com.melnetia.vampiredagger.WildResident;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ExpeditionRenderers {
    /**
     * True for any id starting with "hunter" and for five fixed ids. Dracula is checked separately
     * before this test wherever it applies.
     */
    public static boolean classic(String id) {
        return id.startsWith("hunter") || Set.of("gravedigger", "rusted_guard",
                "bell_keeper", "drowned_stalker", "dracula").contains(id);
    }

    /**
     * Builds the key that is used both when registering and when baking, so the two names always
     * match for the same id.
     */
    public static ModelLayerLocation layer(String id) {
        return new ModelLayerLocation(new ResourceLocation("vampiredagger",
                "creature/" + id), "main");
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        // The fixed layers come before the per-id loops. Each loop defers mesh building to a
        // supplier that captures its id.
        e.registerLayerDefinition(ScoutRenderer.LAYER, ScoutRenderer::layer);
        e.registerLayerDefinition(WerewolfRenderer.LAYER, WerewolfRenderer::layer);
        e.registerLayerDefinition(DraculaRenderer.LAYER, DraculaRenderer::layer);
        e.registerLayerDefinition(ClassicMobRenderer.LAYER, ClassicMobRenderer::layer);
        for (String id : Discovery.LAND) {
            e.registerLayerDefinition(layer(id), () -> WildMeshes.layer(id));
        }
        for (String id : Discovery.WATER) {
            e.registerLayerDefinition(layer(id), () -> WildMeshes.layer(id));
        }
        for (String id : CreatureMeshes.IDS) {
            e.registerLayerDefinition(layer(id), () -> CreatureMeshes.layer(id));
        }
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(GhostFerry.BOAT.get(),
                c -> new BoatRenderer(c, false));
        // Each boss's map key is captured in the lambda and passed to its own
        // OverworldBossRenderer.
        for (Map.Entry<String, RegistryObject<EntityType<OverworldBoss>>> entry
                : BossContent.BOSSES.entrySet()) {
            e.registerEntityRenderer(entry.getValue().get(),
                    c -> new OverworldBossRenderer(c, entry.getKey()));
        }
        e.registerEntityRenderer(Expedition.SHOT.get(), ArsenalShotRenderer::new);
        e.registerEntityRenderer(OrderContent.ENVOY.get(),
                c -> new ClassicMobRenderer<>(c, "pack_envoy"));
        e.registerEntityRenderer(OrderContent.GENERAL.get(),
                c -> new ClassicMobRenderer<>(c, "hunter_general"));
        // Every werewolf type shares WerewolfRenderer, including the tracker type that
        // BatPresentation creates for players.
        for (RegistryObject<EntityType<Werewolf>> t : OrderContent.WOLVES.values()) {
            e.registerEntityRenderer(t.get(), WerewolfRenderer::new);
        }
        // Every order trader is drawn as "hunter_trader". ClassicMobRenderer still picks the skin
        // per entity through OrderContent.
        for (RegistryObject<EntityType<DeepTrader>> t : OrderContent.TRADERS.values()) {
            e.registerEntityRenderer(t.get(),
                    c -> new ClassicMobRenderer<>(c, "hunter_trader"));
        }
        for (Map.Entry<String, RegistryObject<EntityType<NightMob>>> entry
                : Expedition.MOBS.entrySet()) {
            String id = entry.getKey();
            // The order of checks matters: dracula first, then the classic ids, and everything
            // else goes to CreatureRenderer, which needs a creature/<id> layer registered above.
            e.registerEntityRenderer(entry.getValue().get(),
                    c -> id.equals("dracula") ? new DraculaRenderer(c)
                    : classic(id) ? new ClassicMobRenderer<>(c, id)
                    : new CreatureRenderer<>(c, id));
        }
        for (Map.Entry<String, RegistryObject<EntityType<DeepCreature>>> entry
                : Expedition.AQUATIC.entrySet()) {
            String id = entry.getKey();
            // Ids in Discovery.WATER take VanillaWildRenderer before the classic check is tried.
            e.registerEntityRenderer(entry.getValue().get(),
                    c -> Arrays.asList(Discovery.WATER).contains(id)
                    ? new VanillaWildRenderer<>(c, id)
                    : classic(id) ? new ClassicMobRenderer<>(c, id)
                    : new CreatureRenderer<>(c, id));
        }
        for (Map.Entry<String, RegistryObject<EntityType<WildResident>>> entry
                : Discovery.RESIDENTS.entrySet()) {
            // Humanoid residents reuse ClassicMobRenderer, which then takes their creature layer
            // and uses the id as the texture name.
            e.registerEntityRenderer(entry.getValue().get(),
                    c -> WildMeshes.humanoid(entry.getKey())
                    ? new ClassicMobRenderer<>(c, entry.getKey())
                    : new VanillaWildRenderer<>(c, entry.getKey()));
        }
        e.registerEntityRenderer(Expedition.TRADER.get(),
                c -> new ClassicMobRenderer<>(c, "deep_trader"));
        e.registerEntityRenderer(Expedition.HUNTER_TRADER.get(),
                c -> new ClassicMobRenderer<>(c, "hunter_trader"));
    }

    /**
     * A generic renderer built on CreatureModel and keyed by the creature id. Texture and scale
     * are chosen per id.
     */
    public static class CreatureRenderer<T extends Mob>
            extends MobRenderer<T, CreatureModel<T>> {
        private static final ResourceLocation MATERIALS =
                new ResourceLocation("vampiredagger", "textures/entity/creature_materials.png");
        private final String id;

        public CreatureRenderer(EntityRendererProvider.Context c, String id) {
            // deep_fish gets a 0.25 shadow radius, and every other id gets 0.5.
            super(c, new CreatureModel<>(c.m_174023_(ExpeditionRenderers.layer(id)), id),
                    id.equals("deep_fish") ? 0.25F : 0.5F);
            this.id = id;
            // The held-item layer is left out for deep_fish and abyss_tentacle.
            if (!id.equals("deep_fish") && !id.equals("abyss_tentacle")) {
                m_115326_(new ItemInHandLayer<>(this, c.m_234598_()));
            }
        }

        @Override
        public ResourceLocation m_5478_(T e) {
            // Both gargoyles use a carved texture named after their id, cave_bloodsucker uses a
            // dark sheet, and all others share MATERIALS.
            return id.equals("gargoyle") || id.equals("stone_gargoyle")
                    ? new ResourceLocation("vampiredagger",
                    "textures/entity/" + id + "_carved.png")
                    : id.equals("cave_bloodsucker")
                    ? new ResourceLocation("vampiredagger",
                    "textures/entity/dark_creature_materials.png") : MATERIALS;
        }

        @Override
        protected void m_7546_(T e, PoseStack pose, float dt) {
            // The first matching id wins, and unlisted ids stay at 1.0. For example, leviathan
            // draws at 2.8 times its size and ash_moth at 0.3.
            float s = id.equals("leviathan") ? 2.8F : id.equals("ash_moth") ? 0.3F
                    : id.equals("pale_fish") ? 0.4F : id.equals("blind_eel") ? 0.45F
                    : id.equals("blood_leech") ? 0.3F : id.equals("shell_crawler") ? 0.5F
                    : id.equals("abyss_jelly") ? 0.6F : id.equals("stone_gargoyle") ? 1.5F
                    : id.equals("bell_keeper") ? 1.7F : id.equals("gargoyle") ? 0.85F
                    : id.equals("cave_bloodsucker") ? 0.8F : 1.0F;
            pose.m_85841_(s, s, s);
        }
    }
}
