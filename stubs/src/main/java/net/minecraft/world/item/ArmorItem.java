// Stand-in for the host API net.minecraft.world.item.ArmorItem: only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    /**
     * The game's constructor also registers a dispenser behavior for armor, so a dispenser can put
     * it on an entity; this one registers nothing.
     */
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public int m_40404_() { return material.m_7366_(type); }

    public float m_40405_() { return material.m_6651_(); }

    @Override
    public int m_6473_() { return material.m_6646_(); }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) { return material.m_6230_().test(repair); }

    /**
     * Worn by use, as the game's: the held piece goes to the slot of its type and what that slot wore comes to the hand
     * (nothing when it was empty); the same piece worn already fails.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Unlike the game's swap, a worn piece under the curse of binding is still taken off here,
        // and no item-used statistic is awarded.
        ItemStack held = player.m_21120_(hand), worn = player.m_6844_(type.m_266308_());
        if (ItemStack.m_150942_(held, worn)) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(type.m_266308_(), held);
        return InteractionResultHolder.m_19092_(worn, level.f_46443_);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != type.m_266308_()) return super.m_7167_(slot);
        // These ids are built from the type's name; the game uses a fixed id of its own for each
        // armor slot.
        UUID id = type.modifierId;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", m_40404_(), AttributeModifier.Operation.ADDITION));
        b.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", m_40405_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) b.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        return b.build();
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;
        final UUID modifierId;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
            this.modifierId = UUID.nameUUIDFromBytes(("armor_" + name).getBytes());
        }

        public EquipmentSlot m_266308_() { return slot; }

        public String m_266355_() { return name; }
    }
}
