/*
 * Lists the amulet ids, registers one AmuletItem for each id, and handles the two amulets that
 * work through Forge events rather than attribute modifiers. Both handlers use wearing, which
 * counts only non-cosmetic necklace slots. The blood pact handler keeps its cooldown in the
 * player's Vampirism data.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class Amulets {
    /**
     * The first six ids have attribute modifiers in AmuletItem, and the last two take effect only
     * through the handlers below.
     */
    public static final List<String> IDS = List.of("vitality_amulet", "silver_ward_amulet",
            "ash_anchor_amulet", "deep_current_amulet", "wolf_fang_amulet", "moon_eye_amulet",
            "grave_feather_amulet", "blood_pact_amulet");

    public static void init() {
        for (String id : IDS) { Expedition.item(id, () -> new AmuletItem(id)); }
    }

    /**
     * Returns false when the player has no Curios inventory, and a copy held in a cosmetic or
     * non-necklace slot does not count.
     */
    public static boolean wearing(ServerPlayer player, String id) {
        return CuriosApi.getCuriosInventory(player).map(inventory -> inventory
                .findCurios(Expedition.get(id)).stream().anyMatch(slot ->
                        slot.slotContext().identifier().equals("necklace")
                                && !slot.slotContext().cosmetic())).orElse(false);
    }

    /**
     * Lowest priority makes the handler run after the other handlers, so it scales whatever
     * multiplier they left. A multiplier of 1 becomes 0.75, and 2 becomes 1.5.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void fall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && wearing(player, "grave_feather_amulet")) {
            event.setDamageMultiplier(event.getDamageMultiplier() * .75F);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void bloodPact(LivingDamageEvent event) {
        if (!(event.getSource().m_7640_() instanceof ServerPlayer player)
                || !BloodFeeding.eligible(player, event) || !Vampirism.infected(player)
                || !wearing(player, "blood_pact_amulet")
                || player.m_21223_() >= player.m_21233_()) { return; }
        long now = player.m_9236_().m_46467_();
        // Cooldown lives in the player's data so swapping the necklace does not reset it.
        CompoundTag data = Vampirism.data(player);
        // Reading a missing key presumably yields 0, so a player with no stored cooldown is ready.
        // Equality with now also counts as ready.
        if (data.m_128454_("amuletBloodReady") > now) { return; }
        // The heal is 5% of the damage BloodFeeding counts, capped at 1: 10 damage heals 0.5, and
        // 20 or more heals 1.
        float heal = Math.min(1, BloodFeeding.damage(event) * .05F);
        if (heal <= 0) { return; }
        player.m_5634_(heal);
        // The next heal is possible 40 game ticks after this one.
        data.m_128356_("amuletBloodReady", now + 40);
    }
}
