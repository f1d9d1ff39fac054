/*
 * Defines the hunter armor pieces and the damage-reduction bonus for wearing a complete inquisitor
 * set. Each piece carries its set name, and that string drives the material numbers, the texture
 * path and the tooltip keys. Its values come from an anonymous ArmorMaterial built per piece. The
 * static hurt handler uses full() to check all four worn slots before scaling incoming damage.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class HunterArmor extends ArmorItem {
    /**
     * Set name that selects every per-set value below; any name other than "scout" falls through
     * to the inquisitor-side numbers and the ash silver repair ingredient.
     */
    public final String set;

    /**
     * Builds a fresh material whose methods read the captured set parameter, not the field, so it
     * works before the constructor assigns the field.
     */
    private static ArmorMaterial material(String set) {
        return new ArmorMaterial() {
            // Multiplies a per-piece base by 18 for scout or 30 otherwise; for example an
            // inquisitor chestplate gives 30 * 16 = 480 and a scout helmet 18 * 11 = 198.
            public int m_266425_(ArmorItem.Type t) { return (set.equals("scout") ? 18 : 30) * switch (t) { case HELMET -> 11; case CHESTPLATE -> 16; case LEGGINGS -> 15; case BOOTS -> 13; }; }
            public int m_7366_(ArmorItem.Type t) { return switch (t) { case HELMET -> set.equals("scout") ? 2 : 3; case CHESTPLATE -> set.equals("scout") ? 5 : 8; case LEGGINGS -> set.equals("scout") ? 4 : 6; case BOOTS -> set.equals("scout") ? 2 : 3; }; }
            public int m_6646_() { return 16; } public SoundEvent m_7344_() { return set.equals("scout") ? SoundEvents.f_11678_ : SoundEvents.f_11677_; }
            public Ingredient m_6230_() { return Ingredient.m_43929_(set.equals("scout") ? Items.f_42454_ : Expedition.get("ash_silver_ingot")); }
            // Scout gets 0 for both float values, while any other set gets 2 and .05.
            public String m_6082_() { return "vampiredagger:" + set; } public float m_6651_() { return set.equals("scout") ? 0 : 2; } public float m_6649_() { return set.equals("scout") ? 0 : .05f; }
        };
    }
    public HunterArmor(String set, ArmorItem.Type t) { super(material(set), t, new Properties()); this.set = set; }
    /**
     * Returns false at the first head, chest, legs or feet slot whose item is not a HunterArmor of
     * the requested set, so empty slots and mixed sets fail.
     */
    public static boolean full(Player p, String set) { for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) if (!(p.m_6844_(s).m_41720_() instanceof HunterArmor a) || !a.set.equals(set)) return false; return true; }
    /**
     * Leggings use layer 2 and every other slot uses layer 1, e.g. an inquisitor chestplate
     * resolves to vampiredagger:textures/models/armor/inquisitor_layer_1.png.
     */
    @Override public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return "vampiredagger:textures/models/armor/" + set + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png"; }
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) { tip.add(Component.m_237115_("gear." + set + ".short")); tip.add(Component.m_237115_("gear.shift")); }
    /**
     * Cuts damage by 10 percent, e.g. 10 becomes 9, only for a SilverOrder member in full
     * inquisitor gear hit by a living source entity that SilverOrder.hostile accepts.
     */
    @SubscribeEvent public static void defense(LivingHurtEvent e) { if (e.getEntity() instanceof Player p && SilverOrder.member(p) && full(p, "inquisitor") && e.getSource().m_7639_() instanceof LivingEntity s && SilverOrder.hostile(s)) e.setAmount(e.getAmount() * .90f); }
}
