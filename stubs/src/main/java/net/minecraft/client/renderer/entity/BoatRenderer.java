// Stand-in for the host API net.minecraft.client.renderer.entity.BoatRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

public class BoatRenderer extends EntityRenderer<Boat> {
    private final boolean chestBoat;

    public BoatRenderer(EntityRendererProvider.Context context, boolean chestBoat) {
        super(context);
        this.chestBoat = chestBoat;
        this.f_114477_ = 0.8F;
    }

    /**
     * Always oak; the game's texture follows the boat's wood type.
     */
    @Override public ResourceLocation m_5478_(Boat entity) {
        return new ResourceLocation("minecraft", chestBoat ? "textures/entity/chest_boat/oak.png" : "textures/entity/boat/oak.png");
    }
}
