// Stand-in for the host API net.minecraft.core.particles.ItemParticleOption: only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack item;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) { this.type = type; this.item = item; }
}
