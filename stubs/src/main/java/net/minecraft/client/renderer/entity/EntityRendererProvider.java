// Stand-in for the host API net.minecraft.client.renderer.entity.EntityRendererProvider: only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<? extends T> m_174009_(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final ItemInHandRenderer itemInHandRenderer;

        /**
         * Only two parts here; the game's context also holds dispatchers, item renderer, resources
         * and font.
         */
        public Context(EntityModelSet modelSet, ItemInHandRenderer itemInHandRenderer) {
            this.modelSet = modelSet;
            this.itemInHandRenderer = itemInHandRenderer;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) { return modelSet.m_171103_(layer); }

        public ItemInHandRenderer m_234598_() { return itemInHandRenderer; }
    }
}
