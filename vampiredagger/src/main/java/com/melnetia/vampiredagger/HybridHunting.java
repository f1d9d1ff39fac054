/*
 * Rewards hybrid players for killing prey: on a living entity's death it checks that the victim is
 * a wild, untamed, non-hostile animal and the killer is a living, non-creative, non-spectator
 * hybrid player in the same level. It then marks the victim so it pays out once, gives food and
 * adds ten rage capped at 100.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class HybridHunting {
    // wild, non-hostile, non-undead animals that nobody has tamed
    public static boolean prey(LivingEntity victim) {
        return (victim instanceof Animal || victim instanceof WaterAnimal)
                && !(victim instanceof Enemy)
                && victim.m_6336_() != MobType.f_21641_
                && (!(victim instanceof TamableAnimal pet) || !pet.m_21824_())
                && (!(victim instanceof AbstractHorse horse) || !horse.m_30614_());
    }

    /**
     * Lowest priority runs this after other handlers, so the cancel check sees their final
     * decision.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void killed(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Returns early on the client side, so only the server grants the reward.
        if (event.isCanceled() || victim.m_9236_().f_46443_ || !prey(victim)) return;
        // The reward goes to whoever m_7639_ returns, so only a ServerPlayer found there is
        // rewarded.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)
                || !player.m_6084_()
                || player.m_7500_()
                || player.m_5833_()
                || !WolfPack.hybrid(player)
                || player.m_9236_() != victim.m_9236_()) return;
        // Allies are not rewarded. The hybridMeal flag on the victim stops a second death event
        // for the same entity from paying out again.
        if (player.m_7307_(victim)
                || victim.getPersistentData().m_128471_("vampiredagger:hybridMeal")) return;

        victim.getPersistentData().m_128379_("vampiredagger:hybridMeal", true);
        // Adds 6 and 0.5 to the player's food data.
        player.m_36324_().m_38707_(6, .5F);
        CompoundTag data = Vampirism.data(player);
        // Negative stored rage counts as 0 before the 10 is added, and the total is capped at 100:
        // 95 becomes 100, and -5 becomes 10.
        data.m_128405_("packRage", Math.min(100, Math.max(0, data.m_128451_("packRage")) + 10));
        VampirePowers.send(player);
    }

    private HybridHunting() {
    }
}
