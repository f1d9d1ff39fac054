/*
 * Renders humanoid mobs whose arm pose is recomputed every frame. Both arms reset to empty, then
 * the main-hand arm takes its pose from RangedPresentation when the held item is an ArsenalRanged.
 * The constructor picks the mesh layer through WildMeshes.humanoid and derives a default skin from
 * the id. m_5478_ can override that skin per entity through DeepTrader and HunterSkins. Two ids
 * are drawn at 1.75 times their size.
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

/** Renderizador humanoide com pose de arma à distância na mão principal. */
public final class ClassicMobRenderer<T extends Mob>
        extends MobRenderer<T, HumanoidModel<T>> {
    /**
     * This shared layer is registered by ExpeditionRenderers.layers and used by every id that
     * WildMeshes.humanoid rejects.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("vampiredagger", "classic_humanoid"), "main");
    private final String id;
    private final ResourceLocation skin;

    /**
     * Uses the plain humanoid mesh with no cube deformation, laid out on a 64x64 texture.
     */
    public static LayerDefinition layer() {
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F),
                64, 64);
    }

    public ClassicMobRenderer(EntityRendererProvider.Context c, String id) {
        super(c, new HumanoidModel<T>(c.m_174023_(
                WildMeshes.humanoid(id) ? ExpeditionRenderers.layer(id) : LAYER)) {
            @Override
            public void m_6973_(T e, float walk, float speed, float age,
                                float yaw, float pitch) {
                // One model instance serves every entity of this renderer, so both poses are reset
                // each call to keep one mob's pose from leaking onto the next.
                f_102816_ = f_102815_ = ArmPose.EMPTY;
                if (e.m_21205_().m_41720_() instanceof ArsenalRanged ranged) {
                    ArmPose pose = RangedPresentation.INSTANCE.getArmPose(e,
                            InteractionHand.MAIN_HAND, e.m_21205_());
                    // When RangedPresentation gives no pose, ITEM is used instead.
                    if (pose == null) pose = ArmPose.ITEM;
                    if (e.m_5737_() == HumanoidArm.RIGHT) f_102816_ = pose;
                    else f_102815_ = pose;
                }
                super.m_6973_(e, walk, speed, age, yaw, pitch);
                f_102809_.f_104207_ = false;
                // A NightMob boss in cast stage 1 gets both arms set to -2.1 radians, which is
                // about -120 degrees.
                if (e instanceof NightMob n && n.boss() && n.castStage() == 1) {
                    f_102811_.f_104203_ = f_102812_.f_104203_ = -2.1F;
                }
            }
        }, 0.5F);
        this.id = id;
        // Ids starting with "hunter" share one skin, and three ids are renamed. The lines below
        // then override in order, so the last match wins. For example, "hunter_general" first maps
        // to "hunter" and is then reset to "hunter_general".
        String texture = id.startsWith("hunter") ? "hunter"
                : id.equals("gravedigger") ? "grave_guard"
                : id.equals("dracula") ? "vampire_noble" : id;
        if (id.equals("hunter_general")) texture = "hunter_general";
        if (id.equals("bell_keeper")) texture = "bell_keeper_boss";
        if (WildMeshes.humanoid(id)) texture = id;
        skin = new ResourceLocation("vampiredagger", "textures/entity/"
                + texture + ".png");
        m_115326_(new ItemInHandLayer<>(this, c.m_234598_()));
    }

    @Override

    public ResourceLocation m_5478_(T e) {
        // Traders flagged by OrderContent choose a hunter skin. Other DeepTraders pick a texture
        // by profession.
        if (e instanceof DeepTrader t) {
            if (OrderContent.trader(e)) {
                return HunterSkins.choose(OrderContent.traderSkin(e), e, skin);
            }
            return new ResourceLocation("vampiredagger",
                    "textures/entity/deep_trader_" + t.profession() + ".png");
        }
        // Every hunter id except hunter_general asks HunterSkins for the shared "hunter" key. The
        // constructor's skin is passed as the third argument.
        return HunterSkins.choose(
                id.startsWith("hunter") && !id.equals("hunter_general")
                        ? "hunter" : id, e, skin);
    }

    @Override
    protected void m_7546_(T e, PoseStack pose, float dt) {
        // Scaling is applied here, before the model is drawn, and is uniform on all three axes.
        if (id.equals("bell_keeper") || id.equals("blind_bellringer")) pose.m_85841_(1.75F, 1.75F, 1.75F);
    }
}
