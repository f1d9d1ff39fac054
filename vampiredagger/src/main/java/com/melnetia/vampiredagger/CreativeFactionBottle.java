/*
 * Provides creative-only drinkable bottles, one per Form, that reset a player's faction state and
 * apply a fixed preset. init creates one registry entry per form in ITEMS, which ClientEvents
 * later reads to tint each bottle with its form color. Right-click starts a 20-tick drink only in
 * creative mode. On finishing, the server player is passed to apply, which clears the shared
 * Vampirism data tag, writes the form's values, and syncs the state to the client. The stack is
 * returned unchanged, so the bottle is never used up.
 */
package com.melnetia.vampiredagger;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

public final class CreativeFactionBottle extends Item {
    /**
     * color is the RGB tint that ClientEvents applies to tint layer 0 of the bottle.
     */
    public enum Form { HUMAN(0x98D8DE), VAMPIRE(0xA01D3B), WEREWOLF(0x615966), HYBRID(0xD4AF57); public final int color; Form(int color) { this.color = color; } }
    /**
     * Stays empty until init runs, so no tint handlers are registered before then.
     */
    public static final Map<Form, RegistryObject<Item>> ITEMS = new EnumMap<>(Form.class);
    private final Form form;
    public CreativeFactionBottle(Form form) { super(new Properties().m_41487_(1)); this.form = form; }
    public int color() { return form.color; }
    /**
     * The registry name is built from the lowercased enum name, for example WEREWOLF becomes
     * "creative_werewolf_bottle".
     */
    public static void init() { for (Form form : Form.values()) ITEMS.put(form, Expedition.item("creative_" + form.name().toLowerCase(Locale.ROOT) + "_bottle", () -> new CreativeFactionBottle(form))); }
    public static boolean allowed(Player player, ItemStack stack) { return player.m_7500_() && stack.m_41720_() instanceof CreativeFactionBottle; }
    public int m_8105_(ItemStack stack) { return 20; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Non-creative use fails with the held stack unchanged, and the notice is sent only from
        // the server side so it appears once.
        if (!player.m_7500_()) {
            if (!level.f_46443_) Notices.info(player, Component.m_237115_("creative.bottle.only"));
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        return ItemUtils.m_150959_(level, player, hand);
    }
    /**
     * Only a ServerPlayer is changed, so finishing on the client does nothing.
     */
    @Override public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof ServerPlayer player) apply(player, form);
        return stack;
    }
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("creative.bottle.tooltip"));
        lines.add(Component.m_237115_("creative.bottle.skills"));
    }
    /**
     * Returns false and changes nothing unless the player is in creative mode and passes the
     * second check.
     */
    public static boolean apply(ServerPlayer player, Form form) {
        if (!player.m_7500_() || !player.m_6084_()) return false;
        // Any active bat or wolf form is ended before the data it depends on is cleared.
        BatForm.stop(player);
        WolfPack.stop(player);
        CompoundTag data = Vampirism.data(player);
        data.m_128379_("orderMember", false); data.m_128379_("packMember", false); Vampirism.cure(player);
        // Side 0 is what the HUMAN form keeps, since neither preset branch below matches it.
        data.m_128473_("creativeWolfForm"); data.m_128473_("packFangsUntil"); data.m_128473_("packClawReady"); data.m_128473_("wolfAnim"); data.m_128473_("wolfAnimAt"); data.m_128405_("side", 0);
        // Clears the cooldown keys for each of the five skill slots, indices 0 to 4, in all three
        // skill families.
        for (int i = 0; i < 5; i++) { data.m_128473_("powerReady" + i); data.m_128473_("packReady" + i); data.m_128473_("orderReady" + i); }
        // Vampire preset: side 1, level 20, rank 3 in all five slots, plus food level 20 and
        // saturation 0.
        if (form == Form.VAMPIRE) { data.m_128379_("infected", true); data.m_128405_("side", 1); data.m_128379_("skillsInitialized", true); data.m_128405_("vampireLevel", 20); for (int i = 0; i < 5; i++) data.m_128405_("rank" + i, 3); player.m_36324_().m_38705_(20); player.m_36324_().m_38717_(0.0F); }
        // WEREWOLF and HYBRID share the pack preset, and only HYBRID also sets infected; wolfUntil
        // at Long.MAX_VALUE keeps the wolf form from expiring.
        if (form == Form.WEREWOLF || form == Form.HYBRID) { data.m_128379_("packMember", true); data.m_128379_("packInitialized", true); data.m_128379_("infected", form == Form.HYBRID); data.m_128405_("side", 3); data.m_128405_("packRage", 100); for (int i = 0; i < 5; i++) data.m_128405_("packSkill" + i, 3); data.m_128379_("wolfForm", true); data.m_128379_("creativeWolfForm", true); data.m_128356_("wolfUntil", Long.MAX_VALUE); }
        player.m_6210_();
        // Pack buffs are applied only when the preset just written left the player in wolf form.
        if (WolfPack.form(player)) WolfPack.buffs(player);
        Vampirism.sync(player); VampirePowers.send(player); WolfPack.send(player, -1, false); SilverOrder.send(player, -1, false);
        // The form name is looked up under "creative.form." plus the lowercased enum name, for
        // example "creative.form.hybrid".
        Notices.info(player, Component.m_237110_("creative.bottle.changed", Component.m_237115_("creative.form." + form.name().toLowerCase(Locale.ROOT))));
        return true;
    }
}
