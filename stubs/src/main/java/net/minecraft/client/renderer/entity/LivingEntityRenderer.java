// Stand-in for the host API net.minecraft.client.renderer.entity.LivingEntityRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }

    @Override public M m_7200_() { return f_115290_; }

    /** Forge's RenderLivingEvent.Pre (a cancel draws nothing) and Post around the drawing. */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffer, packedLight))) return;
        pose.m_85836_();
        float bodyRot = entity.f_20884_ + wrapDegrees(entity.f_20883_ - entity.f_20884_) * partialTick;
        m_7523_(entity, pose, entity.f_19797_ + partialTick, bodyRot, partialTick);
        pose.m_85841_(-1F, -1F, 1F);
        m_7546_(entity, pose, partialTick);
        // The model takes its pose (the swing, riding, young; limb swing of the living, age, head rotation relative to
        // the body and pitch), then each of the layers draws with the same values.
        float age = entity.f_19797_ + partialTick, limbSpeed = 0F, limbSwing = 0F;
        if (entity.m_6084_()) {
            limbSpeed = Math.min(1F, entity.f_267362_.m_267711_(partialTick));
            limbSwing = entity.f_267362_.m_267590_(partialTick) * (entity.m_6162_() ? 3F : 1F);
        }
        f_115290_.f_102608_ = entity.m_21324_(partialTick);
        f_115290_.f_102609_ = entity.m_20159_();
        f_115290_.f_102610_ = entity.m_6162_();
        f_115290_.m_6973_(entity, limbSwing, limbSpeed, age, entity.f_20885_ - bodyRot, entity.m_146909_());
        // The game draws the model itself with renderToBuffer between posing it and running the
        // layers. This stub never draws the model, so only the layers are asked to draw.
        for (RenderLayer<T, M> layer : f_115291_) layer.m_6494_(pose, buffer, packedLight, entity, limbSwing, limbSpeed, partialTick, age, entity.f_20885_ - bodyRot, entity.m_146909_());
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffer, packedLight));
    }

    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360F;
        if (wrapped >= 180F) wrapped -= 360F;
        if (wrapped < -180F) wrapped += 360F;
        return wrapped;
    }

    protected void m_7523_(T entity, PoseStack pose, float ageInTicks, float yaw, float partialTick) {
        // This stub applies only the body turn. The game's version also tips a dying entity over
        // and handles the shaking, sleeping and spin-attack poses.
        pose.m_252781_(Axis.f_252436_.m_252977_(180F - yaw));
    }

    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
    }
}
