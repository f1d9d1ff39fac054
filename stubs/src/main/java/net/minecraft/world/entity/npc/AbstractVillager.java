// Stand-in for the host API net.minecraft.world.entity.npc.AbstractVillager: only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    private Player tradingPlayer;
    protected MerchantOffers f_35261_;
    private final SimpleContainer inventory = new SimpleContainer(8);

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public void m_7189_(Player player) { tradingPlayer = player; }

    public Player m_7962_() { return tradingPlayer; }

    public boolean m_35306_() { return tradingPlayer != null; }

    public MerchantOffers m_6616_() {
        if (f_35261_ == null) {
            f_35261_ = new MerchantOffers();
            m_7604_();
        }
        return f_35261_;
    }

    public void m_6996_(MerchantOffer offer) {
        // The game also resets the ambient sound timer and triggers the trade advancement; this
        // stub only counts the use and rewards it.
        offer.m_45374_();
        m_8058_(offer);
    }

    /** The trading screen: a merchant menu on the player for this trader's offers. */
    public void m_45301_(Player player, Component name, int level) {
        // The game then sends the offers, level and experience to the player once the menu opens;
        // this stub never does.
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, this), name));
    }

    public SimpleContainer m_35311_() { return inventory; }

    public abstract SoundEvent m_7596_();

    protected abstract SoundEvent m_6068_(boolean success);

    protected abstract void m_8058_(MerchantOffer offer);

    protected abstract void m_7604_();

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        MerchantOffers offers = m_6616_();
        if (!offers.isEmpty()) tag.m_128365_("Offers", offers.m_45388_());
        tag.m_128365_("Inventory", inventory.m_7927_());
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Offers")) f_35261_ = new MerchantOffers(tag.m_128469_("Offers"));
        inventory.m_7797_(tag.m_128437_("Inventory", 10));
    }
}
