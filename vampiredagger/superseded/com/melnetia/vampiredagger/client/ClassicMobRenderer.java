/*
 * Draws human-shaped mobs with a HumanoidModel, fixing a skin path from the mob id in the
 * constructor and, at draw time, switching deep traders outside the order to a per-profession
 * skin. The model's pose step sets arm poses for ArsenalRanged items before the standard
 * animation, then hides f_102809_ and raises both arms of a boss NightMob in cast stage 1. Ids
 * that WildMeshes.humanoid accepts use their own creature layer and texture; all others share
 * LAYER.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.ArsenalRanged;
import com.melnetia.vampiredagger.DeepTrader;
import com.melnetia.vampiredagger.NightMob;
import com.melnetia.vampiredagger.OrderContent;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;

/** Humanoid-model renderer for hunters, traders and other human-shaped mobs. */
public final class ClassicMobRenderer<T extends Mob> extends MobRenderer<T, HumanoidModel<T>> {
    /**
     * Shared mesh location, registered by ExpeditionRenderers with the definition from layer().
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("vampiredagger", "classic_humanoid"), "main");

    public static LayerDefinition layer() {
        // Builds the humanoid mesh on a 64 by 64 texture.
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64);
    }
    private final String id;
    private final ResourceLocation skin;

    public ClassicMobRenderer(EntityRendererProvider.Context c, String id) {
        // Ids WildMeshes.humanoid accepts bake their own creature/<id> layer instead of LAYER.
        super(c, new HumanoidModel<T>(c.m_174023_(WildMeshes.humanoid(id)
                ? ExpeditionRenderers.layer(id) : LAYER)) {
            @Override public void m_6973_(T e, float walk, float speed, float age, float yaw, float pitch) {
                // Both arm poses are reset first because the model object is reused across mobs,
                // so a ranged pose would otherwise linger on the next mob drawn.
                f_102816_ = f_102815_ = HumanoidModel.ArmPose.EMPTY;
                if (e.m_21205_().m_41720_() instanceof ArsenalRanged ranged) {
                    HumanoidModel.ArmPose pose = RangedPresentation.INSTANCE.getArmPose(
                            e, InteractionHand.MAIN_HAND, e.m_21205_());
                    // RangedPresentation may return null, in which case ITEM is used; the pose
                    // goes on f_102816_ when m_5737_() is RIGHT, otherwise on f_102815_.
                    if (pose == null) pose = HumanoidModel.ArmPose.ITEM;
                    if (e.m_5737_() == HumanoidArm.RIGHT) f_102816_ = pose;
                    else f_102815_ = pose;
                }
                // Runs after the poses are set so the standard animation uses them, and before the
                // overrides below so it cannot undo them.
                super.m_6973_(e, walk, speed, age, yaw, pitch);
                f_102809_.f_104207_ = false;
                // a boss in cast stage 1 raises both arms
                if (e instanceof NightMob n
                        && n.boss() && n.castStage() == 1) f_102811_.f_104203_ = f_102812_.f_104203_ = -2.1F;
            }

        }, 0.5F);
        this.id = id;
        // Any hunter id maps to hunter, gravedigger to grave_guard, dracula to vampire_noble and
        // anything else to itself; hunter_general and bell_keeper then get their own, and a
        // WildMeshes.humanoid id keeps its id. For example hunter_trader reads
        // textures/entity/hunter.png.
        String texture = id.startsWith("hunter") ? "hunter"
                : id.equals("gravedigger") ? "grave_guard"
                : id.equals("dracula") ? "vampire_noble" : id;
        if (id.equals("hunter_general")) texture = "hunter_general";
        if (id.equals("bell_keeper")) texture = "bell_keeper_boss";
        if (WildMeshes.humanoid(id)) texture = id;
        this.skin = new ResourceLocation("vampiredagger", "textures/entity/" + texture + ".png");
        m_115326_(new ItemInHandLayer<>(this, c.m_234598_()));
    }

    /** Deep traders outside the order use a skin per profession. */
    @Override
    public ResourceLocation m_5478_(T e) {
        // Traders for which OrderContent.trader is true fall through to the fixed skin chosen in
        // the constructor.
        if (e instanceof DeepTrader t
                && !OrderContent.trader(e)) {
            return new ResourceLocation("vampiredagger",
                    "textures/entity/deep_trader_" + t.profession() + ".png");
        }
        return skin;
    }

    @Override
    protected void m_7546_(T e, PoseStack p, float dt) {
        // Only these two ids are scaled, by 1.75 on each axis; every other id keeps the model
        // size.
        if (id.equals("bell_keeper") || id.equals("blind_bellringer")) p.m_85841_(1.75F, 1.75F, 1.75F);
    }
}
