/*
 * A crossbow-mode ranged item that holds one aspen bolt at a time, with its state kept in the
 * stack tag. m_5922_ loads a bolt, setting "loaded" and "Magazine". m_7203_ fires when loaded,
 * clears that state, starts a 20-tick cooldown and damages the stack. When not loaded, it hands
 * over to ArsenalRanged's handling if a bolt is available.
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
        super(Mode.CROSSBOW);
    }

    public int m_8105_(ItemStack s) {
        return 120;
    }

    /**
     * Runs only on the server and for players, and always clears "reloadUntil". The first slot
     * holding an aspen bolt gives up one bolt. If no slot matches, the stack stays unloaded.
     */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        if (level.f_46443_ || !(user instanceof Player player)) return stack;
        var tag = stack.m_41784_();
        tag.m_128473_("reloadUntil");
        if (tag.m_128471_("loaded")) return stack;
        // Creative players load without needing or consuming a bolt
        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            var ammo = player.m_150109_().m_8020_(i);
            if (!ammo.m_150930_(Expedition.get("aspen_bolt")) && !player.m_7500_()) continue;
            if (!player.m_7500_()) ammo.m_41774_(1);
            tag.m_128385_("Magazine", new int[] {2});
            tag.m_128379_("loaded", true);
            break;
        }
        return stack;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the cooldown set after a shot is running, every use fails.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        if (!stack.m_41784_().m_128471_("loaded")) {
            // Without a bolt, a survival player gets an action-bar message on the server only, and
            // charging never starts.
            if (!player.m_7500_() && player.m_150109_().m_18947_(Expedition.get("aspen_bolt")) == 0) {
                if (!level.f_46443_) player.m_5661_(Component.m_237115_("gear.stake_launcher.ammo"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            return super.m_7203_(level, player, hand);
        }
        if (!level.f_46443_) {
            ArsenalShot shot = (ArsenalShot) Expedition.SHOT.get().m_20615_(level);
            // If the shot cannot be created, the stack stays loaded and the bolt is not lost.
            if (shot == null) return InteractionResultHolder.m_19100_(stack);
            shot.m_5602_(player);
            shot.setKind(2);
            shot.m_37446_(new ItemStack(Expedition.get("aspen_bolt")));
            shot.getPersistentData().m_128379_("HeavyStake", true);
            shot.m_6034_(player.m_20185_(), player.m_20188_() - .1, player.m_20189_());
            shot.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, 3, .25F);
            level.m_7967_(shot);
            stack.m_41783_().m_128379_("loaded", false);
            // Clearing both values sends the next use down the reload branch.
            stack.m_41783_().m_128385_("Magazine", new int[0]);
            player.m_36335_().m_41524_(this, 20);
            if (!player.m_7500_()) stack.m_41622_(1, player, p -> p.m_21190_(hand));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11847_, SoundSource.PLAYERS, 1, .7F);
        }
        // Succeeds on both sides. The shot itself exists only on the server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("gear.stake_launcher.short"));
        tip.add(Component.m_237115_("gear.stake_launcher.detail"));
    }
}
