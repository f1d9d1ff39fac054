/*
 * Defines one Curios necklace item type shared by all amulet ids. The stored id selects which
 * single attribute modifier the item grants. canEquip allows only one functional copy, placed in a
 * necklace slot. Worn in a cosmetic slot, the item grants no modifiers. Removing the vitality
 * amulet clamps current health to the reduced maximum.
 */
package com.melnetia.vampiredagger;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeMod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class AmuletItem extends Item implements ICurioItem {
    /**
     * Compared by string in the modifier switch and in the vitality check, so it must match the
     * ids listed in Amulets.IDS.
     */
    public final String id;
    public AmuletItem(String id) {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
        this.id = id;
    }

    // Only one functional copy: allowed if none is worn yet or this is the slot already holding it.
    @Override public boolean canEquip(SlotContext slot, ItemStack stack) {
        if (!slot.identifier().equals("necklace")) { return false; }
        // An entity without a Curios inventory can't equip the amulet. If no copy is worn,
        // findFirstCurio is empty and equipping is allowed. If a copy is in necklace 0, only a
        // request for necklace 0 passes, which blocks a second copy in necklace 1.
        return CuriosApi.getCuriosInventory(slot.entity()).map(inv -> inv.findFirstCurio(this)
                .map(first -> first.slotContext().identifier().equals(slot.identifier())
                        && first.slotContext().index() == slot.index()).orElse(true)).orElse(false);
    }

    @Override public boolean canEquipFromUse(SlotContext slot, ItemStack stack) { return true; }

    @Override public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slot, UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();
        // Non-necklace and cosmetic slots get an empty map, so the amulet grants nothing there.
        if (!slot.identifier().equals("necklace") || slot.cosmetic()) { return modifiers; }
        Attribute attribute = null;
        double amount = 0;
        // Addition is the default operation. Only the deep current and wolf fang cases switch to
        // multiplying the base value.
        var operation = AttributeModifier.Operation.ADDITION;
        switch (id) {
            case "vitality_amulet" -> { attribute = Attributes.f_22276_; amount = 4; }
            case "silver_ward_amulet" -> { attribute = Attributes.f_22284_; amount = 2; }
            case "ash_anchor_amulet" -> { attribute = Attributes.f_22278_; amount = .2; }
            case "deep_current_amulet" -> {
                attribute = ForgeMod.SWIM_SPEED.get(); amount = .2;
                operation = AttributeModifier.Operation.MULTIPLY_BASE;
            }
            case "wolf_fang_amulet" -> {
                attribute = Attributes.f_22279_; amount = .08;
                operation = AttributeModifier.Operation.MULTIPLY_BASE;
            }
            case "moon_eye_amulet" -> { attribute = Attributes.f_22286_; amount = 1; }
            // The grave feather and blood pact amulets fall through here and grant no modifier,
            // because their effects come from the event handlers in Amulets.
            default -> {}
        }
        if (attribute != null) {
            // The UUID comes from the caller. The game tests expect repeated ticks to reapply this
            // modifier, not add it again.
            modifiers.put(attribute, new AttributeModifier(uuid, "Vampire Arsenal " + id,
                    amount, operation));
        }
        return modifiers;
    }

    // Clamp health so the extra hearts from vitality do not linger after removal.
    @Override public void onUnequip(SlotContext slot, ItemStack replacement, ItemStack stack) {
        // Returns early for cosmetic slots, for every other amulet and when the replacement is the
        // same item, so swapping one vitality amulet for another keeps the health.
        if (slot.cosmetic() || !id.equals("vitality_amulet") || replacement.m_150930_(this)
                || slot.entity().m_9236_().f_46443_) { return; }
        // With a base maximum of 20, health 24 while worn becomes 20 once the bonus of 4 is gone.
        slot.entity().m_21153_(Math.min(slot.entity().m_21223_(), slot.entity().m_21233_()));
    }
}
