// Stand-in for the host API net.minecraft.world.entity.npc.Villager: only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    @Override protected void m_8058_(MerchantOffer offer) {}

    @Override protected void m_7604_() {}

    @Override public SoundEvent m_7596_() { return SoundEvent.m_262824_(new ResourceLocation("entity.villager.yes")); }

    @Override protected SoundEvent m_6068_(boolean success) {
        return SoundEvent.m_262824_(new ResourceLocation(success ? "entity.villager.yes" : "entity.villager.no"));
    }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return new Villager(EntityType.f_20492_, level);
    }
}
