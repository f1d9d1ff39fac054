/*
 * Renders non-humanoid wild mobs. The constructor bakes the layer for the id and wraps it in
 * AdaptedModel. Each frame the renderer picks the texture and scale from the id, and the model
 * resets and re-poses its parts from walk, age and head angles before drawing the part tree. The
 * id alone selects every special-case branch.
 */
package com.melnetia.vampiredagger.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

/** Renders the simpler non-humanoid wild mobs with an adapted model and a texture named after their id. */
public final class VanillaWildRenderer<T extends Mob> extends MobRenderer<T, EntityModel<T>> {
    private final String id;
    public VanillaWildRenderer(EntityRendererProvider.Context ctx, String id) { super(ctx, model(ctx.m_174023_(ExpeditionRenderers.layer(id)), id), 0.35F); this.id = id; }
    public static <T extends Mob> EntityModel<T> model(ModelPart root, String id) { return new AdaptedModel<>(root, id); }
    @Override public ResourceLocation m_5478_(T entity) { return new ResourceLocation("vampiredagger", "textures/entity/" + id + ".png"); }
    /**
     * Uniform per-frame scale: leviathan 2.2x, ash_moth 0.8x, abyss_jelly 0.65x, any other id
     * unchanged.
     */
    @Override protected void m_7546_(T entity, PoseStack pose, float ticks) { float scale = id.equals("leviathan") ? 2.2F : id.equals("ash_moth") ? .8F : id.equals("abyss_jelly") ? .65F : 1F; pose.m_85841_(scale, scale, scale); }

    static final class AdaptedModel<T extends Mob> extends EntityModel<T> {
        final ModelPart root; final String id;
        AdaptedModel(ModelPart root, String id) { this.root = root; this.id = id; }
        @Override public void m_6973_(T entity, float limb, float speed, float age, float yaw, float pitch) { pose(limb, speed, age, yaw, pitch); }
        void pose(float limb, float speed, float age, float yaw, float pitch) {
            // Resets every part first, so rotations from an earlier frame do not linger on parts
            // the branches below leave alone.
            root.m_171331_().forEach(part -> part.m_233569_());
            if (root.m_233562_("head")) { root.m_171324_("head").f_104204_ = yaw * 0.017453292F; root.m_171324_("head").f_104203_ = pitch * 0.017453292F; }
            // Right hind and left front legs have phase 0 and the other two pi, so diagonal legs
            // swing together; e.g. limb 0 and speed 1 give right hind 1.4 rad and right front -1.4
            // rad.
            for (String leg : new String[]{"right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"}) if (root.m_233562_(leg)) root.m_171324_(leg).f_104203_ = Mth.m_14089_(limb*.6662F + (leg.equals("right_hind_leg") || leg.equals("left_front_leg") ? 0F : 3.1415927F)) * 1.4F * speed;
            if (id.equals("ash_hound") && root.m_233562_("tail")) root.m_171324_("tail").f_104204_ = Mth.m_14031_(age*.15F)*.18F;
            // The wings mirror each other with up to 0.8 rad of flap. These parts, like the
            // tentacles, segments and legs below, are looked up without a presence check, so the
            // layer must contain them.
            if (id.equals("ash_moth")) { root.m_171324_("right_wing").f_104204_ = Mth.m_14089_(age*.65F)*.8F; root.m_171324_("left_wing").f_104204_ = -root.m_171324_("right_wing").f_104204_; }
            // Each tentacle sways between 0.1 and 0.5 rad, 0.6 rad behind the previous one.
            if (id.equals("abyss_jelly")) for (int i=0;i<8;i++) root.m_171324_("tentacle"+i).f_104203_ = .3F + Mth.m_14031_(age*.12F+i*.6F)*.2F;
            // The tip lags the tail by 0.6 rad and swings wider.
            if (root.m_233562_("tail")) { ModelPart tail = root.m_171324_("tail"); tail.f_104204_ = Mth.m_14031_(age*.15F)*.2F; if (tail.m_233562_("tail_tip")) tail.m_171324_("tail_tip").f_104204_ = Mth.m_14031_(age*.15F-.6F)*.3F; }
            // Segments shift sideways up to 0.6 in a wave lagging 0.7 rad per segment.
            if (id.equals("blood_leech")) for (int i=0;i<5;i++) root.m_171324_("body"+i).f_104200_ = Mth.m_14031_(age*.25F-i*.7F)*.6F;
            // Multiplying by side tilts left and right legs in opposite directions.
            if (id.equals("shell_crawler")) for (int i=0;i<3;i++) for (int side : new int[]{-1,1}) root.m_171324_("leg"+i+"_"+side).f_104205_ = Mth.m_14031_(limb+i)*speed*.3F*side;
        }
        @Override public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) { root.m_104306_(pose, buffer, light, overlay, r, g, b, a); }
    }
}
