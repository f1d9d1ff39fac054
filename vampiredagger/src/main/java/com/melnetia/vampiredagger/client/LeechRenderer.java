/*
 * Renders leeches with a LeechModel baked from LeechModel.LAYER, the shared texture and a 0.17
 * shadow radius.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.LeechEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class LeechRenderer extends MobRenderer<LeechEntity, LeechModel> {
    public LeechRenderer(EntityRendererProvider.Context context) {
        super(context, new LeechModel(context.m_174023_(LeechModel.LAYER)), 0.17F);
    }

    /**
     * Every leech gets the same texture whatever its state.
     */
    @Override public ResourceLocation m_5478_(LeechEntity entity) {
        return LeechModel.TEXTURE;
    }
}
