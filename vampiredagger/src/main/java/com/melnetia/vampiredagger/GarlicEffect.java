/*
 * A harmful effect whose tick logic and two event listeners weaken vampires and leeches. The
 * effect acts only when the remaining duration is a multiple of 10. For a player with attached
 * Vampirism data it clears the leech flag and syncs. It gives vampires a 20-tick effect with
 * hidden particles. It makes a LeechEntity drop its target and move to a random nearby point. The
 * listeners block all healing of vampires under garlic and add 4 damage when a silver or holy
 * weapon hits a vampire.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="vampiredagger")
public class GarlicEffect extends MobEffect {
    public GarlicEffect(){super(MobEffectCategory.HARMFUL,0xC7CFA4);}
    /**
     * Acts once every 10 ticks. A 30-tick application from the bundle fires at 30, 20 and 10
     * remaining.
     */
    @Override public boolean m_6584_(int duration,int amplifier){return duration%10==0;}
    @Override public void m_6742_(LivingEntity e,int amplifier){if(e instanceof Player p&&Vampirism.attached(p)){Vampirism.data(p).m_128379_("leech",false);Vampirism.sync(p);} if(ArsenalWeapon.vampire(e))e.m_7292_(new MobEffectInstance(MobEffects.f_19613_,20,0,false,false));
        // m_188503_(7) yields 0 to 6. Subtracting 3 gives a random offset of −3 to +3 blocks on x
        // and z, with y unchanged and speed 1.4.
        if(e instanceof com.melnetia.vampiredagger.LeechEntity l){l.m_6710_(null);l.m_21573_().m_26519_(l.m_20185_()+l.m_217043_().m_188503_(7)-3,l.m_20186_(),l.m_20189_()+l.m_217043_().m_188503_(7)-3,1.4);}}
    /**
     * Cancels the whole heal event, so every heal source is stopped while garlic lasts, not only
     * drain.
     */
    @SubscribeEvent public static void healing(LivingHealEvent e){if(ArsenalWeapon.vampire(e.getEntity())&&e.getEntity().m_21023_(Expedition.GARLIC.get()))e.setCanceled(true);}
    /**
     * Applies whether or not garlic is active. The attacker must be a LivingEntity whose melee
     * item is an ArsenalWeapon of kind SILVER or HOLY.
     */
    @SubscribeEvent public static void silver(LivingHurtEvent e){if(e.getSource().m_7640_() instanceof LivingEntity a&&ArsenalEnchantments.meleeWeapon(a).m_41720_() instanceof ArsenalWeapon w&&ArsenalWeapon.vampire(e.getEntity())&&(w.kind==ArsenalWeapon.Kind.SILVER||w.kind==ArsenalWeapon.Kind.HOLY))e.setAmount(e.getAmount()+4);}
}
