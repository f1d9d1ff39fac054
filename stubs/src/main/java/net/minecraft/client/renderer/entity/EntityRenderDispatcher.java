// Stand-in for the host API net.minecraft.client.renderer.entity.EntityRenderDispatcher: only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    // The player renderers by skin model ("default", "slim"), made with the others at load.
    public final Map<String, PlayerRenderer> playerRenderers = new HashMap<>();
    private final Quaternionf cameraOrientation = new Quaternionf();
    private final EntityRenderer<Entity> fallback = new EntityRenderer<>(null) {
        @Override public ResourceLocation m_5478_(Entity entity) { return new ResourceLocation("minecraft", "textures/misc/white.png"); }
    };

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer && playerRenderers.containsKey("default")) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderers.get("default");
        EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
        return renderer == null ? fallback : (EntityRenderer<? super T>) renderer;
    }

    /** Draws the entity with its renderer, the pose moved to its place relative to the camera. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        m_114382_(entity).m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
        pose.m_85849_();
    }

    public Quaternionf m_253208_() { return cameraOrientation; }
}
