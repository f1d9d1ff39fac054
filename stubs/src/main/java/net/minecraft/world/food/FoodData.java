// Stand-in for the host API net.minecraft.world.food.FoodData: only what the mod calls.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int m_38702_() { return foodLevel; }
    public void m_38705_(int foodLevel) { this.foodLevel = foodLevel; }
    public float m_38722_() { return saturationLevel; }
    public void m_38717_(float saturation) { saturationLevel = saturation; }
    public boolean m_38721_() { return foodLevel < 20; }
    public void m_38703_(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F); }

    /** Each 4 of exhaustion takes 1 saturation, or with no saturation left 1 food (not in peaceful). */
    public void m_38710_(Player player) {
        // Unlike the game, this tick only drains, with no natural healing when fed and no
        // starvation damage at zero food.
        if (exhaustionLevel <= 4.0F) return;
        exhaustionLevel -= 4.0F;
        if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
        else if (player.m_9236_().m_46791_() != Difficulty.PEACEFUL) foodLevel = Math.max(foodLevel - 1, 0);
    }

    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    public void m_38719_(CompoundTag tag) {
        tag.m_128405_("foodLevel", foodLevel);
        tag.m_128350_("foodSaturationLevel", saturationLevel);
        tag.m_128350_("foodExhaustionLevel", exhaustionLevel);
    }
}
