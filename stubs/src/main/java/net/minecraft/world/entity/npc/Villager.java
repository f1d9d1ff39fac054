// Stand-in for the host API net.minecraft.world.entity.npc.Villager: only what the mod calls.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /** A new profession forgets the offers, which the next look at them rolls again. */
    public void m_34375_(VillagerData data) {
        if (data.m_35571_() != villagerData.m_35571_()) f_35261_ = null;
        villagerData = data;
    }

    /** Right-click: a grown villager with offers trades with the player, through the trading screen. */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The game also defers for a sleeping villager, a sneaking player or a held villager egg,
        // and shakes the head for babies and empty offers.
        if (!m_6084_() || m_35306_()) return super.m_6071_(player, hand);
        if (m_6162_()) return InteractionResult.m_19078_(m_9236_().f_46443_);
        if (m_6616_().isEmpty()) return InteractionResult.m_19078_(m_9236_().f_46443_);
        if (!m_9236_().f_46443_) {
            m_7189_(player);
            m_45301_(player, m_5446_(), villagerData.m_35576_());
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Empty here; the game's villager gains experience from the trade, may level up and may drop
     * experience orbs.
     */
    @Override protected void m_8058_(MerchantOffer offer) {}

    /** The offers of the profession's level: two listings of that level drawn at random (all of them when two or fewer). */
    @Override protected void m_7604_() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> trades = VillagerTrades.f_35627_.get(villagerData.m_35571_());
        if (trades == null || trades.isEmpty()) return;
        VillagerTrades.ItemListing[] listings = trades.get(villagerData.m_35576_());
        if (listings == null) return;
        Set<Integer> picked = new LinkedHashSet<>();
        if (listings.length > 2) while (picked.size() < 2) picked.add(f_19796_.m_188503_(listings.length));
        else for (int i = 0; i < listings.length; i++) picked.add(i);
        for (int i : picked) {
            MerchantOffer offer = listings[i].m_213663_(this, f_19796_);
            if (offer != null) f_35261_.add(offer);
        }
    }

    @Override public SoundEvent m_7596_() { return SoundEvent.m_262824_(new ResourceLocation("entity.villager.yes")); }

    @Override protected SoundEvent m_6068_(boolean success) {
        return SoundEvent.m_262824_(new ResourceLocation(success ? "entity.villager.yes" : "entity.villager.no"));
    }

    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return new Villager(EntityType.f_20492_, level);
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        CompoundTag data = new CompoundTag();
        // The game's villager data also stores the villager type, beside experience and gossip;
        // this stub saves only profession and level.
        data.m_128359_("profession", "minecraft:" + villagerData.m_35571_());
        data.m_128405_("level", villagerData.m_35576_());
        tag.m_128365_("VillagerData", data);
    }

    @Override public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("VillagerData")) {
            CompoundTag data = tag.m_128469_("VillagerData");
            villagerData = new VillagerData(VillagerProfession.byName(new ResourceLocation(data.m_128461_("profession")).m_135815_()), data.m_128451_("level"));
        }
        super.m_7378_(tag);
    }
}
