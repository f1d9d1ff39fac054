/*
 * AI goal that sends a settled werewolf to a 5 by 5 farm patch to harvest ripe crops and replant
 * them from its harvest container. m_8036_ picks the nearest workable spot, m_8056_ starts the
 * walk there, and m_8037_ keeps steering until within two blocks and then calls tend. m_8041_
 * clears the target. The static tend re-checks every condition on its own, so it holds up even
 * when called outside the goal. The fields target, wait and working are shared between these
 * steps.
 */
package com.melnetia.vampiredagger;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

/** Harvests ripe crops around the farm into the harvest container and replants seeds. */
final class WolfFarmGoal extends Goal {
    private final Werewolf wolf;
    private BlockPos target;
    /**
     * Countdown of scan attempts left to skip before the next search.
     */
    private int wait;
    /**
     * Ticks spent on the current target, capped at 160.
     */
    private int working;

    WolfFarmGoal(Werewolf wolf) {
        this.wolf = wolf;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean peaceful() {
        // Requires an adult settler in normal form with no attack target and a farm set. It must
        // be daytime and mob griefing must be allowed.
        return !wolf.m_6162_() && wolf.settler() && !wolf.transformed()
                && wolf.m_5448_() == null && wolf.farm() != null
                && wolf.m_9236_().m_46461_()
                && ForgeEventFactory.getMobGriefingEvent(wolf.m_9236_(), wolf);
    }

    @Override
    public boolean m_8036_() {
        if (wait-- > 0 || !peaceful()) return false;
        // Each scan resets the cooldown to 80–159 skipped checks.
        wait = 80 + wolf.m_217043_().m_188503_(80);
        target = null;
        // Nearest ripe crop or plantable spot within two blocks of the farm, skipping its centre
        for (BlockPos p : BlockPos.m_121940_(wolf.farm().m_7918_(-2, 0, -2), wolf.farm().m_7918_(2, 0, 2))) {
            // The centre column is skipped, so at most 24 spots are checked on the farm's own Y
            // level.
            if (p.m_123341_() == wolf.farm().m_123341_() && p.m_123343_() == wolf.farm().m_123343_()) continue;
            if (!wolf.m_9236_().m_46805_(p)) continue;
            BlockState state = wolf.m_9236_().m_8055_(p);
            BlockState soil = wolf.m_9236_().m_8055_(p.m_7495_());
            // A spot qualifies if it holds a ripe crop, or if it is air over farmland, dirt or
            // grass while some seed is available.
            boolean ripe = state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state);
            // Empty spot over farmland, dirt or grass, with a seed to plant
            boolean plant = state.m_60795_() && (soil.m_60713_(Blocks.f_50093_) || soil.m_60713_(Blocks.f_50493_)
                    || soil.m_60713_(Blocks.f_50440_)) && seedSlot(wolf) >= 0;
            // Strictly closer spots replace the current choice, so ties keep the earlier one. The
            // immutable copy is needed because the iterator reuses one mutable position.
            if ((ripe || plant) && (target == null
                    || wolf.m_20275_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5)
                    < wolf.m_20275_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5)))
                target = p.m_7949_();
        }
        return target != null;
    }

    @Override
    public void m_8056_() {
        working = 0;
        wolf.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 0.7);
    }

    @Override
    public boolean m_8045_() { return target != null && working < 160 && peaceful(); }

    @Override
    public void m_8037_() {
        working++;
        wolf.m_21563_().m_24946_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5);
        // The path is re-issued every 20 ticks in case navigation stalled.
        if (working % 20 == 0)
            wolf.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 0.7);
        // A squared distance under 4 means within 2 blocks of the spot's centre, which matches
        // tend's own check. Setting working to 160 ends the goal after one attempt.
        if (wolf.m_20275_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5) < 4.0) {
            tend(wolf, target);
            working = 160;
        }
    }

    @Override
    public void m_8041_() {
        wolf.m_21573_().m_26573_();
        target = null;
    }

    /** First harvest slot holding wheat seeds, a carrot or a potato, or -1. */
    static int seedSlot(Werewolf werewolf) {
        // Scans slots in order and returns the first match, so the lowest slot wins.
        for (int i = 0; i < werewolf.harvest.m_6643_(); i++) {
            ItemStack s = werewolf.harvest.m_8020_(i);
            if (s.m_150930_(Items.f_42404_) || s.m_150930_(Items.f_42619_) || s.m_150930_(Items.f_42620_)) return i;
        }
        return -1;
    }

    /** Harvests a ripe crop at p into the harvest container and replants it. */
    static boolean tend(Werewolf werewolf, BlockPos p) {
        // Returns true only if a crop was planted; a harvest without replanting returns whether
        // the harvest happened.
        if (!(werewolf.m_9236_() instanceof ServerLevel level)) return false;
        if (werewolf.m_6162_() || !werewolf.settler() || werewolf.transformed()
                || werewolf.m_5448_() != null || werewolf.farm() == null) return false;
        // The spot must lie within 2 blocks of the farm on both axes, on the same Y level, and not
        // at the farm itself.
        if (Math.abs(p.m_123341_() - werewolf.farm().m_123341_()) > 2
                || Math.abs(p.m_123343_() - werewolf.farm().m_123343_()) > 2) return false;
        if (p.m_123342_() != werewolf.farm().m_123342_() || p.equals(werewolf.farm())
                || !level.m_46805_(p)) return false;
        if (werewolf.m_20275_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5) >= 4.0) return false;
        if (!ForgeEventFactory.getMobGriefingEvent(level, werewolf)) return false;
        BlockState state = level.m_8055_(p);
        boolean harvested = false;
        if (state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state)) {
            // Whatever doesn't fit in the harvest container is dropped
            List<ItemStack> drops = Block.m_49874_(state, level, p, null, werewolf, ItemStack.f_41583_);
            level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            for (ItemStack stack : drops) {
                // Any remainder the container rejects is spawned in the world as a drop.
                ItemStack left = werewolf.harvest.m_19173_(stack);
                if (!left.m_41619_()) werewolf.m_19983_(left);
            }
            harvested = true;
        } else if (!state.m_60795_()) return false;
        // Replant, preferring the seed of the crop just harvested
        int seed = seedSlot(werewolf);
        // The old state is still in hand after clearing the block, so carrots ask for carrots,
        // potatoes for potatoes, and anything else for wheat seeds. If none is found, the earlier
        // first-seed slot is used.
        Item wanted = state.m_60713_(Blocks.f_50249_) ? Items.f_42619_
                : state.m_60713_(Blocks.f_50250_) ? Items.f_42620_ : Items.f_42404_;
        for (int i = 0; i < werewolf.harvest.m_6643_(); i++)
            if (werewolf.harvest.m_8020_(i).m_150930_(wanted)) { seed = i; break; }
        if (seed < 0) return harvested;
        BlockState soil = level.m_8055_(p.m_7495_());
        // Dirt and grass are tilled into farmland first. Any other soil fails the check below.
        if (soil.m_60713_(Blocks.f_50493_) || soil.m_60713_(Blocks.f_50440_))
            level.m_7731_(p.m_7495_(), Blocks.f_50093_.m_49966_(), 3);
        if (!level.m_8055_(p.m_7495_()).m_60713_(Blocks.f_50093_)) return harvested;
        ItemStack item = werewolf.harvest.m_8020_(seed);
        // The crop comes from the item actually in the chosen slot, which can differ from the
        // wanted one.
        Block planted = item.m_150930_(Items.f_42619_) ? Blocks.f_50249_
                : item.m_150930_(Items.f_42620_) ? Blocks.f_50250_ : Blocks.f_50092_;
        if (!level.m_7731_(p, planted.m_49966_(), 3)) return harvested;
        // One seed is consumed and the container is marked changed only after the placement
        // succeeded.
        item.m_41774_(1);
        werewolf.harvest.m_6596_();
        werewolf.m_6674_(InteractionHand.MAIN_HAND);
        return true;
    }
}
