// Stand-in for the host API net.minecraft.client.renderer.entity.player.PlayerRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * The game bakes the wide or slim player layer from the context and adds armour, held-item,
     * cape and other layers. This stub builds a bare model from a fixed mesh and adds no layers.
     */
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0F), 64, 64).m_171564_(), slim), 0.5F);
    }

    /** As the game's player renderer: the arms take the poses that the held items' client extensions give (Forge); then Forge's RenderPlayerEvent.Pre, a cancel leaving the player undrawn; then the body is drawn. */
    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        HumanoidModel.ArmPose main = armPose(player, InteractionHand.MAIN_HAND), off = armPose(player, InteractionHand.OFF_HAND);
        f_115290_.f_102816_ = player.m_5737_() == HumanoidArm.RIGHT ? main : off;
        f_115290_.f_102815_ = player.m_5737_() == HumanoidArm.RIGHT ? off : main;
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffer, packedLight))) return;
        super.m_7392_(player, yaw, partialTick, pose, buffer, packedLight);
    }

    private static HumanoidModel.ArmPose armPose(AbstractClientPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return HumanoidModel.ArmPose.EMPTY;
        HumanoidModel.ArmPose pose = IClientItemExtensions.of(stack).getArmPose(player, hand, stack);
        return pose != null ? pose : HumanoidModel.ArmPose.ITEM;
    }

    @Override public ResourceLocation m_5478_(AbstractClientPlayer entity) {
        // This texture is fixed in the stub. The game returns the player's own skin texture.
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }

}
