/*
 * Defines the silver halberd and blessed mace as iron-tier sword items whose hit effects only
 * apply to targets SilverOrder.hostile accepts. The kind string picks stats, the hit effect, an
 * extra reach modifier and the tooltip key.
 */
package com.melnetia.vampiredagger;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

public final class HunterWeapon extends SwordItem {
    public final String kind;
    public HunterWeapon(String kind) {
        // Halberd passes 5 and -3.0f to the sword constructor, any other kind 4 and -2.8f; both
        // get a 600 value on their properties.
        super(Tiers.IRON, kind.equals("silver_halberd") ? 5 : 4, kind.equals("silver_halberd") ? -3.0f : -2.8f, new Properties().m_41503_(600));
        this.kind = kind;
    }
    /**
     * Applies the kind-specific effect before the inherited hit handling runs.
     */
    @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { effects(target, attacker); return super.m_7579_(stack, target, attacker); }
    public void effects(LivingEntity target, LivingEntity attacker) {
        if (!SilverOrder.hostile(target)) return;
        // The mace applies the effect for 30 ticks at amplifier 0; every other kind, including
        // unknown names, takes the knockback branch with strength .55 along the
        // attacker-minus-target X and Z offset.
        if (kind.equals("blessed_mace")) target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 0));
        else target.m_147240_(.55, attacker.m_20185_() - target.m_20185_(), attacker.m_20189_() - target.m_20189_());
    }
    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        var b = ImmutableMultimap.<Attribute, AttributeModifier>builder();
        // Inherited sword modifiers are copied first, so the halberd's reach is added on top of
        // them rather than replacing them.
        b.putAll(super.m_7167_(slot));
        // kind can still be null while the super constructor runs
        if (kind != null && kind.equals("silver_halberd") && slot == EquipmentSlot.MAINHAND)
            b.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(UUID.fromString("35c44218-703d-4377-a4e4-bca4a5024fc8"), "Silver halberd reach", 1.5, AttributeModifier.Operation.ADDITION));
        return b.build();
    }
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) { tip.add(Component.m_237115_("gear." + kind + ".short")); }
}
