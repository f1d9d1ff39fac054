/*
 * runs a three chapter story for silver order members, tracked by a stage number and three flags
 * in the player's Vampirism data. Tick and death handlers set the portal and Dracula flags.
 * Operation 16 sends the story window. Operation 17 claims the next chapter, once its flag is set,
 * for points, an item and a refreshed snapshot
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class OrderStory {
    /**
     * the flag at index n unlocks chapter n, so stage 0 needs orderPortalExplored
     */
    public static final String[] FLAGS = {"orderPortalExplored", "orderRaidWon", "orderDraculaDefeated"};

    public static void send(ServerPlayer player, int npc, boolean open) {
        CompoundTag state = Vampirism.data(player).m_6426_();
        state.m_128379_("storyWindow", true);
        state.m_128379_("generalContact", SilverOrder.general(player, npc));
        BloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OrderNetwork.Snapshot(state, npc, open));
    }

    public static void action(ServerPlayer player, int operation, int id, int npc) {
        // keeping id within 0 to 2 also keeps the FLAGS lookup in bounds
        if (!SilverOrder.member(player) || !SilverOrder.general(player, npc) || id < 0 || id > 2) return;
        CompoundTag state = Vampirism.data(player);
        if (operation == 16) {
            send(player, npc, true);
            return;
        }
        // a chapter can only be claimed in order and once its flag is set
        if (operation != 17 || state.m_128451_("orderStoryStage") != id || !state.m_128471_(FLAGS[id])) return;
        // e.g. stage 1, id 1 and orderRaidWon set move the stage to 2 and add 2 points, and the
        // reward is castle_compass
        state.m_128405_("orderStoryStage", id + 1);
        state.m_128405_("orderPoints", state.m_128451_("orderPoints") + 2);
        ItemStack reward = new ItemStack(Expedition.get(id == 0 ? "silver_halberd" : id == 1 ? "castle_compass" : "inquisitor_chestplate"));
        // if the first call reports failure, the reward goes through the second call so it isn't
        // lost
        if (!player.m_36356_(reward)) player.m_36176_(reward, false);
        player.m_6756_(100);
        send(player, npc, false);
        VampirePowers.send(player);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player && SilverOrder.member(player) && event.getEntity() instanceof NightMob mob && mob.id().equals("dracula")) Vampirism.data(player).m_128379_("orderDraculaDefeated", true);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // checks once every 40 ticks at the end phase and stops once the portal flag is set
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 40 != 0 || !SilverOrder.member(player) || Vampirism.data(player).m_128471_(FLAGS[0])) return;
        ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("vampirearsenal", "broken_night_portal"));
        Structure structure = player.m_284548_().m_9598_().m_175515_(Registries.f_256944_).m_6246_(key);
        // nothing happens if the vampirearsenal structure isn't registered
        if (structure != null && player.m_284548_().m_215010_().m_220524_(player.m_20183_(), structure).m_73603_()) Vampirism.data(player).m_128379_(FLAGS[0], true);
    }
}
