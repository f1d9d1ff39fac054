/*
 * Defines an armor item and a per-player tick handler that rewards wearing all four pieces. Each
 * tick, full() checks the four armor slots; while the set is complete the handler keeps a +6
 * modifier under HEALTH_ID and three effects in place, and once the set is broken it removes them.
 * Flags in Vampirism.data record which effects apply() granted, so clear() removes only effects
 * this class gave and leaves instances from other sources alone.
 */
package com.melnetia.vampiredagger;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public class VampireArmor extends ArmorItem {
    /**
     * Fixed id, so later ticks can find, skip or remove the same modifier instead of stacking new
     * ones.
     */
    public static final UUID HEALTH_ID = UUID.fromString("95c5c74f-c7c7-45d6-949d-34e267aec395");
    /**
     * Shared material for every piece; the two switches give per-type values and the rest are
     * constants.
     */
    private static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        public int m_266425_(ArmorItem.Type t) { return switch (t) { case HELMET -> 220; case CHESTPLATE -> 320; case LEGGINGS -> 300; case BOOTS -> 260; }; }
        public int m_7366_(ArmorItem.Type t) { return switch (t) { case HELMET -> 2; case CHESTPLATE -> 6; case LEGGINGS -> 5; case BOOTS -> 2; }; }
        public int m_6646_() { return 15; }
        public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
        public Ingredient m_6230_() { return Ingredient.m_43929_(new ItemLike[]{(ItemLike) VampireDaggerMod.VAMPIRE_SHARD.get()}); }
        public String m_6082_() { return "vampiredagger:vampire"; }
        public float m_6651_() { return 0.0F; }
        public float m_6649_() { return 0.0F; }
    };

    /**
     * Public pieces share MATERIAL; the protected constructor lets subclasses supply their own
     * material.
     */
    public VampireArmor(ArmorItem.Type type) {
        this(MATERIAL, type);
    }

    protected VampireArmor(ArmorMaterial material, ArmorItem.Type type) {
        super(material, type, new Item.Properties());
    }

    /**
     * The LEGS slot uses texture layer 2; every other slot uses layer 1.
     */
    public String getArmorTexture(ItemStack stack, Entity e, EquipmentSlot slot, String type) {
        return "vampiredagger:textures/models/armor/vampire_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png";
    }

    @Override
    public void m_7373_(ItemStack s, Level l, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("tooltip.vampiredagger.armor").m_130940_(ChatFormatting.DARK_RED));
    }

    /**
     * Uses instanceof, so subclasses of VampireArmor also count toward the full set.
     */
    private static boolean full(Player p) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!(p.m_6844_(slot).m_41720_() instanceof VampireArmor)) return false;
        }
        return true;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        Player p = e.player;
        // Runs once per tick, in the END phase, and only when m_9236_().f_46443_ is false.
        if (e.phase != TickEvent.Phase.END || p.m_9236_().f_46443_) return;
        boolean full = full(p) && p.m_6084_();
        AttributeInstance health = p.m_21051_(Attributes.f_22276_);
        if (health == null) return;
        if (full) {
            // The null check keeps this from adding the modifier again on every tick.
            if (health.m_22111_(HEALTH_ID) == null) health.m_22118_(new AttributeModifier(HEALTH_ID, "Vampire armor full set", 6.0D, AttributeModifier.Operation.ADDITION));
            apply(p, MobEffects.f_19596_, "armor_speed");
            apply(p, MobEffects.f_19611_, "armor_vision");
            apply(p, MobEffects.f_19591_, "armor_fall");
        } else {
            if (health.m_22111_(HEALTH_ID) != null) {
                health.m_22120_(HEALTH_ID);
                // Once the modifier is gone, m_21223_ is lowered to m_21233_ if it is now above
                // it.
                if (p.m_21223_() > p.m_21233_()) p.m_21153_(p.m_21233_());
            }
            clear(p, MobEffects.f_19596_, "armor_speed");
            clear(p, MobEffects.f_19611_, "armor_vision");
            clear(p, MobEffects.f_19591_, "armor_fall");
        }
    }

    private static void apply(Player p, MobEffect effect, String key) {
        MobEffectInstance old = p.m_21124_(effect);
        // Adds a fresh 600-tick, level-0 instance when none exists or the current one is level 0
        // with at most 600 left. For example, a level-0 instance with 450 left is refreshed, while
        // a level-1 instance is kept as it is.
        if (old == null || (old.m_19564_() == 0 && old.m_19557_() <= 600)) {
            p.m_7292_(new MobEffectInstance(effect, 600, 0, false, false, true));
            Vampirism.data(p).m_128379_(key, true);
        }
    }

    private static void clear(Player p, MobEffect effect, String key) {
        CompoundTag d = Vampirism.data(p);
        MobEffectInstance old = p.m_21124_(effect);
        // Removes the effect only if apply() set the flag and the instance still has that 0/≤600
        // form; f_19611_ is also kept while Vampirism.infected(p) is true.
        if (d.m_128471_(key) && old != null && old.m_19564_() == 0 && old.m_19557_() <= 600
                && (effect != MobEffects.f_19611_ || !Vampirism.infected(p))) {
            p.m_21195_(effect);
        }
        // The flag is cleared even when the effect stays, so a later tick won't remove it.
        d.m_128379_(key, false);
    }
}
