/*
 * Builds and hands out the mod's guide book, and sends the mod's recipes to players when they log
 * in. create() fills the book's tag with translated chapter pages. give() records delivery in the
 * player's Vampirism data so repeated login and tick calls skip players who already have the
 * current version. The tick retry lets a player whose inventory was full get the book later.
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
    public static ItemStack create() {
        ItemStack book = new ItemStack(Expansion.GUIDE.get());
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "Vampire Arsenal");
        tag.m_128359_("author", "bookbinder");
        tag.m_128379_("resolved", true);
        ListTag pages = new ListTag();
        // Writes 70 chapter pages, keys book.vampiredagger.chapter.0 to .69, each serialized as
        // component JSON, then one literal closing page, 71 pages in all.
        for (int i = 0; i < 70; i++) {
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_("book.vampiredagger.chapter." + i))));
        }
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("with love from bookbinder"))));
        tag.m_128365_("pages", pages);
        return book;
    }

    // Hands out the guide once per guide version, only when a free slot exists.
    public static void give(ServerPlayer player) {
        // Skips players who are not alive or whose stored guide_version is already 32 or higher;
        // raising both 32s delivers a new book to everyone once.
        if (!player.m_6084_() || Vampirism.data(player).m_128451_("guide_version") >= 32) return;
        if (player.m_150109_().m_36062_() < 0) return;
        // The flags are written only when the stack was actually inserted, so a failed insert is
        // retried on a later call.
        if (player.m_150109_().m_36054_(create())) {
            Vampirism.data(player).m_128379_("guide_given", true);
            Vampirism.data(player).m_128405_("guide_version", 32);
            player.f_36095_.m_38946_();
        }
    }

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer player) {
            give(player);
            // Gives the player every server recipe whose id namespace is "vampiredagger".
            player.m_7281_(player.f_8924_.m_129894_().m_44051_().stream().filter(r -> r.m_6423_().m_135827_().equals("vampiredagger")).toList());
        }
    }
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) {
        // Runs at the end phase and only on every 40th tick of the player's tick count, so a
        // player with a full inventory is retried about every two seconds at 20 ticks per second.
        if (e.phase == TickEvent.Phase.END && e.player.f_19797_ % 40 == 0 && e.player instanceof ServerPlayer sp) give(sp);
    }
}
