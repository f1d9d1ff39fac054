/*
 * Provides a NETHERITE-tier pickaxe that, after a qualifying server-side break, tries the other
 * eight blocks of a 3x3 plane. The plane is chosen from the player's look direction. ACTIVE keeps
 * those nested breaks from starting new planes. Enchanting is limited to the four enchantments in
 * allowed.
 */
package com.melnetia.vampiredagger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Pickaxe that mines a three-by-three plane across the block the player is facing. */
public final class NoctiteDrill extends PickaxeItem {
    // guards against recursion while the extra blocks of the plane are broken
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    public NoctiteDrill() { super(Tiers.NETHERITE, 1, -2.8f, new Item.Properties().m_41486_()); }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.vampiredagger.drill"));
        if (Screen.m_96638_()) tooltip.add(Component.m_237115_("tooltip.vampiredagger.drill.details"));
    }

    /**
     * Blocks passing m_8096_ use the IRON tier's value instead of NETHERITE's; all other blocks
     * get 1.
     */
    @Override public float m_8102_(ItemStack stack, BlockState state) {
        return m_8096_(state) ? Tiers.IRON.m_6624_() : 1f;
    }

    public static boolean allowed(Enchantment enchantment) {
        return enchantment == Enchantments.f_44962_ || enchantment == Enchantments.f_44984_
                || enchantment == Enchantments.f_44986_ || enchantment == Enchantments.f_44987_;
    }
    /**
     * The table accepts three of the four allowed enchantments, so f_44962_ can arrive only by
     * book.
     */
    @Override public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return allowed(enchantment) && enchantment != Enchantments.f_44962_;
    }
    /**
     * Every enchantment on the book must pass allowed. An empty map also passes, since allMatch on
     * an empty stream is true.
     */
    @Override public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return EnchantmentHelper.m_44831_(book).keySet().stream().allMatch(NoctiteDrill::allowed);
    }
    @Override public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return repair.m_150930_(Expedition.get("noctite_ingot"));
    }

    /**
     * Returns nine positions, the origin fifth, spread over the two axes other than axis. Any
     * non-X, non-Y axis varies x and y.
     */
    public static List<BlockPos> plane(BlockPos origin, Direction.Axis axis) {
        ArrayList<BlockPos> out = new ArrayList<>();
        for (int a=-1;a<=1;a++) for (int b=-1;b<=1;b++)
            out.add(axis==Direction.Axis.Y ? origin.m_7918_(a,0,b) : axis==Direction.Axis.X ? origin.m_7918_(0,a,b) : origin.m_7918_(a,b,0));
        return out;
    }

    @Override public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos,
                                     LivingEntity owner) {
        boolean primary = super.m_6813_(stack, level, state, pos, owner);
        // ACTIVE is true while the loop below breaks blocks that re-enter this method, so those
        // calls return at once.
        if (ACTIVE.get() || level.f_46443_ || !(owner instanceof ServerPlayer player) || player.m_6144_() || player.m_7500_() || WolfPack.form(player) || !m_8096_(state)) return primary;
        Vec3 look = player.m_20154_();
        // |y| above .7 selects a horizontal plane. Otherwise the larger of |x| and |z| wins, with
        // ties going to Z. For look (0.6,0.2,-0.77), the axis is Z.
        Direction.Axis axis = Math.abs(look.f_82480_)>.7 ? Direction.Axis.Y : Math.abs(look.f_82479_)>Math.abs(look.f_82481_)?Direction.Axis.X:Direction.Axis.Z;
        ACTIVE.set(true);
        // finally clears ACTIVE even if a nested break throws.
        try {
            // Checking that stack is still the held instance stops the loop once the tool is used
            // up or swapped.
            for (BlockPos p : plane(pos,axis)) if (!p.equals(pos) && !stack.m_41619_() && player.m_21205_()==stack && level.m_46805_(p) && level.m_6857_().m_61937_(p) && level.m_7966_(player,p)) {
                BlockState other = level.m_8055_(p);
                // stop at the first block the player fails to break
                if (!other.m_60795_() && !(other.m_60800_(level,p) < 0) && m_8096_(other) && !player.f_8941_.m_9280_(p)) return primary;
            }
        } finally { ACTIVE.remove(); }
        return primary;
    }
}
