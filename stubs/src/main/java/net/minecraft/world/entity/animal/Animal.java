// Stand-in for the host API net.minecraft.world.entity.animal.Animal: only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42405_); }

    public void m_27595_(Player player) { inLove = 600; }

    public boolean m_27593_() { return inLove > 0; }

    public void m_27594_() { inLove = 0; }

    /** Another animal of the same class, both in love. */
    public boolean m_7848_(Animal other) { return other != this && other.getClass() == getClass() && m_27593_() && other.m_27593_(); }

    /**
     * Two parents make their offspring: Forge's BabyEntitySpawnEvent may replace it or cancel the birth; either way both
     * parents wait 6000 ticks and leave love, and a child there is joins the level as a baby at this parent.
     */
    public void m_27563_(ServerLevel level, Animal partner) {
        BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(this, partner, m_142606_(level, partner));
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        AgeableMob child = event.getChild();
        if (!cancelled && child == null) return;
        m_146762_(6000);
        partner.m_146762_(6000);
        m_27594_();
        partner.m_27594_();
        if (cancelled) return;
        child.m_6863_(true);
        child.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0, 0);
        level.m_7967_(child);
    }

    @Override public void m_8107_() {
        super.m_8107_();
        if (m_146764_() != 0) inLove = 0;
        else if (inLove > 0) inLove--;
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", inLove);
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inLove = tag.m_128451_("InLove");
    }
}
