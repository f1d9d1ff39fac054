// Stand-in for the host API net.minecraft.sounds.SoundEvents: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Each id path here is the field's own name under the minecraft namespace, unlike the game,
     * whose sound events carry descriptive sound ids, so no id made here matches a real sound.
     */
    public static final SoundEvent f_11677_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11677_"));
    public static final SoundEvent f_11678_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11678_"));
    public static final SoundEvent f_11699_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11699_"));
    public static final SoundEvent f_11700_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11700_"));
    public static final SoundEvent f_11731_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11731_"));
    public static final SoundEvent f_11841_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11841_"));
    public static final SoundEvent f_11847_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11847_"));
    public static final SoundEvent f_11867_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11867_"));
    public static final SoundEvent f_11910_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11910_"));
    public static final SoundEvent f_11915_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11915_"));
    public static final SoundEvent f_11928_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11928_"));
    public static final SoundEvent f_11999_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11999_"));
    public static final SoundEvent f_12002_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12002_"));
    public static final SoundEvent f_12005_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12005_"));
    public static final SoundEvent f_12008_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12008_"));
    public static final SoundEvent f_12057_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12057_"));
    public static final SoundEvent f_12059_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12059_"));
    public static final SoundEvent f_12277_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12277_"));
    public static final SoundEvent f_12286_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12286_"));
    public static final SoundEvent f_12312_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12312_"));
    public static final SoundEvent f_12419_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12419_"));
    public static final SoundEvent f_12420_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12420_"));
    public static final SoundEvent f_12421_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12421_"));
    public static final SoundEvent f_12446_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12446_"));
    public static final SoundEvent f_12499_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12499_"));
    public static final SoundEvent f_12505_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12505_"));
    public static final SoundEvent f_12507_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12507_"));
    public static final SoundEvent f_12509_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12509_"));
    public static final SoundEvent f_12559_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12559_"));
    public static final SoundEvent f_12560_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12560_"));
    public static final SoundEvent f_12561_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12561_"));
    public static final SoundEvent f_12563_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12563_"));
    public static final SoundEvent f_12582_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12582_"));
    public static final SoundEvent f_12618_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12618_"));
    public static final SoundEvent f_12619_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12619_"));
    public static final SoundEvent f_12620_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12620_"));
    public static final SoundEvent f_12621_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12621_"));
    public static final SoundEvent f_12625_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12625_"));
    public static final SoundEvent f_12626_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12626_"));
    public static final SoundEvent f_144112_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_144112_"));
    public static final SoundEvent f_144163_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_144163_"));
    public static final SoundEvent f_144243_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_144243_"));
    public static final SoundEvent f_215762_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_215762_"));
    /**
     * These references are built here from the field-name ids, not taken from the sound event
     * registry as in the game.
     */
    public static final Holder.Reference<SoundEvent> f_12212_ = reference("f_12212_");
    public static final Holder.Reference<SoundEvent> f_12355_ = reference("f_12355_");

    private static Holder.Reference<SoundEvent> reference(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return new Holder.Reference<>(ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sound_event")), id), SoundEvent.m_262824_(id));
    }
}
