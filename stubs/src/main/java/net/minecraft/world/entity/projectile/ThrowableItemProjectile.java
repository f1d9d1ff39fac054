// Stand-in for the host API net.minecraft.world.entity.projectile.ThrowableItemProjectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected abstract Item m_7881_();

    /**
     * Keeps a copy with the full count, where the game stores a one-item copy in synced entity
     * data.
     */
    public void m_37446_(ItemStack stack) { item = stack.m_41777_(); }
}
