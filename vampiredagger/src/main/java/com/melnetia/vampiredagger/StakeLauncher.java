/*
 * Crossbow-style item that loads one aspen bolt when a full use finishes and fires it as a heavy
 * stake on the next use. When not loaded, use passes to the superclass only if ammo exists or the
 * player is in creative; finishing the use takes a bolt and sets "loaded" and "Magazine". Firing
 * spawns the shot, clears both tags, sets a 20-tick cooldown and wears the item.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class StakeLauncher extends ArsenalRanged {
    public StakeLauncher() {
        super(ArsenalRanged.Mode.CROSSBOW);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The same 120-tick duration for every stack.
        return 120;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        // Runs only on the server and only for players; other users get the stack back unchanged.
        if (level.f_46443_ || !(user instanceof Player player))
            return stack;
        var tag = stack.m_41784_();
        tag.m_128473_("reloadUntil");
        // An already loaded launcher keeps its bolt and takes no new ammo.
        if (tag.m_128471_("loaded"))
            return stack;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            var ammo = player.m_150109_().m_8020_(i);
            // The first matching slot in inventory order is used; in creative the first slot
            // matches even if empty and nothing is consumed.
            if (ammo.m_150930_(Expedition.get("aspen_bolt")) || player.m_7500_()) {
                if (!player.m_7500_())
                    ammo.m_41774_(1);
                tag.m_128385_("Magazine", new int[]{2});
                tag.m_128379_("loaded", true);
                break;
            }
        }
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        var stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19100_(stack);
        if (!stack.m_41784_().m_128471_("loaded")) {
            // Without a load, the superclass starts the reload only when ammo can be found;
            // otherwise the player gets a message and the use fails.
            if (player.m_7500_() || player.m_150109_().m_18947_(Expedition.get("aspen_bolt")) > 0)
                return super.m_7203_(level, player, hand);
            if (!level.f_46443_)
                player.m_5661_(Component.m_237115_("gear.stake_launcher.ammo"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.f_46443_) {
            var shot = Expedition.SHOT.get().m_20615_(level);
            // If the shot entity cannot be created, the use fails and the stake stays loaded.
            if (shot == null)
                return InteractionResultHolder.m_19100_(stack);
            shot.m_5602_(player);
            shot.setKind(2);
            shot.m_37446_(new ItemStack(Expedition.get("aspen_bolt")));
            shot.getPersistentData().m_128379_("HeavyStake", true);
            // Stores the precision enchantment level on the shot so its hit handling can read it.
            shot.getPersistentData().m_128405_("ArsenalPrecision", ArsenalEnchantments.level(ArsenalEnchantments.PRECISION, stack));
            shot.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
            // Launches from the player's facing, with 3.0 and 0.25 as the final two values.
            shot.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.0F, 0.25F);
            level.m_7967_(shot);
            // Clearing the load sends the next use back to the reload path.
            stack.m_41783_().m_128379_("loaded", false);
            stack.m_41783_().m_128385_("Magazine", new int[0]);
            player.m_36335_().m_41524_(this, 20);
            // Wears one point outside creative; the callback runs if the item breaks in that hand.
            if (!player.m_7500_())
                stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, 0.7F);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("gear.stake_launcher.short"));
        tip.add(Component.m_237115_("gear.stake_launcher.detail"));
    }
}
