/*
 * Builds a written book with CHAPTERS translated pages plus a closing line and puts it into server
 * players' inventories. The book is offered on login and again every 40 ticks until the stored
 * guide_version reaches 36. That version is saved only after the book is inserted, so a full
 * inventory just delays delivery. Login also awards every recipe in the vampiredagger namespace.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class GuideBook {
    /**
     * Chapters use keys 0 to 78; the closing page makes 80 pages in all.
     */
    public static final int CHAPTERS = 79;

    public static ItemStack create() {
        ItemStack book = new ItemStack(Expansion.GUIDE.get());
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "Vampire Arsenal");
        tag.m_128359_("author", "nightwarden");
        tag.m_128379_("resolved", true);
        ListTag pages = new ListTag();
        // Each page is stored as serialized JSON text, here a translatable component so the client
        // fills in its own language.
        for (int i = 0; i < CHAPTERS; i++) pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237115_("book.vampiredagger.chapter." + i))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("with love from nightwarden"))));
        tag.m_128365_("pages", pages);
        return book;
    }

    public static void give(ServerPlayer player) {
        // Players who are not alive, or whose stored version is 36 or higher, are skipped; raising
        // 36 offers the book again to everyone below the new value.
        if (!player.m_6084_() || Vampirism.data(player).m_128451_("guide_version") >= 36) return;
        // A negative free-slot index means a full inventory, so nothing is tried until a later
        // call.
        if (player.m_150109_().m_36062_() < 0) return;
        if (player.m_150109_().m_36054_(create())) {
            // The flags are set only when the insert succeeds, and the menu change is then
            // broadcast so the client sees the new item.
            Vampirism.data(player).m_128379_("guide_given", true); Vampirism.data(player).m_128405_("guide_version", 36); player.f_36095_.m_38946_();
        }
    }

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) { give(player); player.m_7281_(player.f_8924_.m_129894_().m_44051_().stream()
                .filter(recipe -> recipe.m_6423_().m_135827_().equals("vampiredagger")).toList()); }
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per 40 ticks of the player's own tick count, in the END phase only, to retry
        // players who were skipped at login.
        if (event.phase == TickEvent.Phase.END && event.player.f_19797_ % 40 == 0 && event.player instanceof ServerPlayer player) give(player);
    }
}
