/*
 * Armor item for the hunter and ash sets, which are the only sets Expedition builds FieldArmor
 * for; the set string chooses the material, texture, tooltip and repair ingredient. material
 * builds a new anonymous ArmorMaterial on each call, with values that branch on the set name. full
 * checks that all four armor slots hold FieldArmor of one set. The static LivingHurtEvent handler,
 * registered on the Forge bus through the subscriber annotation, uses full to reduce damage for
 * players wearing complete ash armor.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public class FieldArmor extends ArmorItem {
    /**
     * Set name that full compares; it is also the prefix for the texture path and the tooltip key.
     */
    public final String set;

    public FieldArmor(String set, ArmorItem.Type type) {
        super(material(set), type, new Item.Properties()); this.set = set;
    }

    public static ArmorMaterial material(String set) { return new ArmorMaterial() {
        // Multiplies a per-slot factor by 38 for noctite or 24 otherwise, so a hunter chestplate
        // gives 24 × 16 = 384.
        public int m_266425_(ArmorItem.Type type) { return (set.equals("noctite") ? 38 : 24) * switch (type) { case HELMET -> 11; case CHESTPLATE -> 16; case LEGGINGS -> 15; case BOOTS -> 13; }; }
        public int m_7366_(ArmorItem.Type type) { return switch (type) { case HELMET -> 3; case CHESTPLATE -> set.equals("noctite") ? 8 : 6; case LEGGINGS -> 6; case BOOTS -> 3; }; }
        // The ingredient's item is looked up by id when the method is called, so Expedition's
        // items must already be registered: hunter maps to silver_ingot, ash to ash_silver_ingot
        // and anything else to noctite_ingot.
        public int m_6646_() { return 18; } public SoundEvent m_7344_() { return SoundEvents.f_11677_; } public Ingredient m_6230_() { return Ingredient.m_43929_(Expedition.get(set.equals("hunter") ? "silver_ingot" : set.equals("ash") ? "ash_silver_ingot" : "noctite_ingot")); }
        // Noctite gets 3 and .05F from the two float methods and other sets get 1 and 0; m_6082_
        // yields vampiredagger: followed by the set name.
        public String m_6082_() { return "vampiredagger:" + set; } public float m_6651_() { return set.equals("noctite") ? 3 : 1; } public float m_6649_() { return set.equals("noctite") ? .05F : 0; }
    }; }

    /**
     * Returns false at the first slot whose item is not a FieldArmor or belongs to another set, so
     * an empty slot or a single mismatched piece fails the check.
     */
    public static boolean full(Player player, String set) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            if (!(player.m_6844_(slot).m_41720_() instanceof FieldArmor armor) || !armor.set.equals(set)) return false;
        return true;
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Leggings use layer 2 and every other slot uses layer 1, so ash leggings give
        // vampiredagger:textures/models/armor/ash_layer_2.png.
        return "vampiredagger:textures/models/armor/" + set + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) { tip.add(Component.m_237115_("tooltip.vampiredagger." + set + "_armor")); }

    /**
     * Multiplies the damage by .8F, turning 10 into 8, only when the victim is a player in full
     * ash armor and the source's m_7639_ entity is living with MobType.f_21641_.
     */
    @SubscribeEvent public static void defense(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player && full(player, "ash") && event.getSource().m_7639_() instanceof LivingEntity attacker && attacker.m_6336_() == MobType.f_21641_)
            event.setAmount(event.getAmount() * .8F);
    }
}
