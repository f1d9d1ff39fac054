/*
 * Provides a single-stack rare item whose effect on use is chosen by its kind string; every
 * successful use ends by starting a cooldown on the item. The bell_amulet kind stores a
 * LairBellStable game-time stamp in the player's persistent data. The static knockback handler
 * reads that stamp, so the two parts are linked only through that key. The tooltip states the
 * cooldown in seconds and must match the tick values set on use.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class BossRelic extends Item {
    /**
     * Selects both the switch branch and the tooltip key; a kind with no case gets no effect but
     * still receives the 1200-tick cooldown.
     */
    public final String kind;

    public BossRelic(String kind) {
        super(new Properties().m_41487_(1).m_41497_(Rarity.RARE));
        this.kind = kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Failing any of these three player checks, the last one being the cooldown query on this
        // item, ends use early with no effect and no new cooldown.
        if (!player.m_6084_() || player.m_5833_() || player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        // Effects, data changes and the cooldown happen only when f_46443_ is false; otherwise the
        // same result type is returned and nothing changes.
        if (!level.f_46443_) {
            switch (kind) {
                case "knight_medallion" -> player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 0));
                case "widow_brooch" -> player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 1200, 0));
                case "tide_reliquary" -> {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 1800, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 600, 0));
                }
                case "executioner_badge" -> {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0));
                }
                case "stone_core" -> {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 0));
                }
                case "primal_totem" -> {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 160, 0));
                    // Adds 20 packRage for wolf pack members only, capped at 100, so a value of 90
                    // becomes 100.
                    if (WolfPack.member(player)) Vampirism.data(player).m_128405_("packRage",
                            Math.min(100, Vampirism.data(player).m_128451_("packRage") + 20));
                }
                case "parasite_charm" -> {
                    Vampirism.data(player).m_128379_("leech", false);
                    Vampirism.data(player).m_128473_("removeTicks");
                    player.m_21195_(MobEffects.f_19614_);
                    // The sync runs after the leech flag is cleared, removeTicks is dropped and
                    // the effect is removed, so the synced data carries all three changes.
                    Vampirism.sync(player);
                }
                case "bell_amulet" -> {
                    // Sets the stamp to the current game time plus 200 ticks; stable compares
                    // against this value.
                    player.getPersistentData().m_128356_("LairBellStable", level.m_46467_() + 200);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 0));
                }
            }
            // At 20 ticks per second, 1800 and 1200 ticks are the 90 and 60 seconds the tooltip
            // shows.
            player.m_36335_().m_41524_(this, kind.equals("bell_amulet") ? 1800 : 1200);
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("relic." + kind + ".detail"));
        tooltip.add(Component.m_237110_("relic.cooldown", kind.equals("bell_amulet") ? 90 : 60));
    }

    @SubscribeEvent
    public static void stable(LivingKnockBackEvent event) {
        // While the stamp is still ahead of the player's level game time, knockback strength drops
        // to a fifth, so 1.0 becomes 0.2. Once game time reaches the stamp, the event is left
        // unchanged.
        if (event.getEntity() instanceof Player player
                && player.getPersistentData().m_128454_("LairBellStable") > player.m_9236_().m_46467_())
            event.setStrength(event.getStrength() * 0.2F);
    }
}
