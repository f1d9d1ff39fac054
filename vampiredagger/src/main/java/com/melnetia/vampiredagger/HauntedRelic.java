/*
 * One block class serves many haunted relics, and the id string decides its shape, the item it
 * needs, its sounds and its reward. The BEAT state ties the use handler to the scheduled tick
 * handler. Using an idle relic (BEAT 0) on the server sets BEAT to 1 and schedules a tick. Each
 * tick then advances BEAT with sound and particles until it reaches 4. A relic whose BEAT is not 0
 * only repeats the ThirdToll visit, except organ_keys, which resets from 4, and organ_wheel, which
 * cycles back to 0.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class HauntedRelic extends Block {

    /**
     * Stage counter: 0 is idle, 1 to 3 are the stages that still play effects on a tick, and 4 is
     * finished.
     */
    static final IntegerProperty BEAT = IntegerProperty.m_61631_("beat", 0, 4);

    /**
     * Every relic-specific branch compares this exact string, so an id missing from a switch falls
     * to that switch's default.
     */
    final String id;

    public HauntedRelic(String id) {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50225_).m_60955_().m_60978_(2.0f));
        this.id = id;
        // New relics start at BEAT 0, so the first use takes the activation path and not the
        // repeat-visit path.
        m_49959_(f_49792_.m_61090_().m_61124_(BEAT, 0));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Bounds are in sixteenths of a block: a 14×13×14 pedestal, or a full-height panel 10 deep
        // centred on the z axis.
        return switch (id) {
            case "music_box", "organ_keys", "apple_shadow", "architect_model", "gravedigger_cord", "banquet_plate", "third_bell" ->
                    m_49796_(1.0, 0.0, 1.0, 15.0, 13.0, 15.0);
            case "family_portrait", "night_clock", "return_window" -> m_49796_(0.0, 0.0, 3.0, 16.0, 16.0, 13.0);
            default -> super.m_5940_(state, level, pos, context);
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // BEAT has to be registered here, or the reads and writes of BEAT elsewhere in this class
        // would have no property to use.
        builder.m_61104_(new Property[]{BEAT});
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client nothing changes and SUCCESS is returned; all state, items and drops are
        // handled only on the server.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        int beat = state.m_61143_(BEAT);
        ItemStack held = sp.m_21120_(hand);
        Notices.info(sp, Component.m_237115_("relic.vampiredagger." + id));
        // The ferry never touches BEAT, so it can be used again at any time.
        if (id.equals("ferry_call")) {
            if (!GhostFerry.cross(sp, pos)) Notices.info(sp, Component.m_237115_("gothic.ferry.unavailable"));
            return InteractionResult.CONSUME;
        }
        if (id.equals("water_step")) {
            // Wolf pack membership takes precedence over infection; after the notice, water_step
            // goes on to the normal activation path.
            String type = WolfPack.member(sp) ? "wolf" : Vampirism.infected(sp) ? "blood" : "mortal";
            Notices.info(sp, Component.m_237115_("relic.witness." + type));
        }
        if (id.equals("organ_wheel")) {
            // The wheel only starts its cycle here; the tick handler moves it 1→2→3→4→0.
            server.m_7731_(pos, state.m_61124_(BEAT, 1), 3);
            server.m_186460_(pos, this, 6);
            return InteractionResult.CONSUME;
        }
        if (id.equals("organ_keys")) {
            // Both checks use fixed offsets from the keys, so the wheel and the lever must be
            // built at exactly these relative positions.
            BlockPos wheel = pos.m_7918_(4, 1, -4);
            BlockState lever = server.m_8055_(pos.m_7918_(2, 2, -3));
            boolean keyLock = lever.m_60713_(Blocks.f_50164_) && lever.m_61143_(LeverBlock.f_54622_);
            // Without the lever lock, the keys refuse to play while the wheel sits idle at BEAT 0.
            // Turning the wheel first, or setting the lever, unlocks them.
            if (!keyLock && server.m_8055_(wheel).m_60713_(Expedition.b("organ_wheel")) && server.m_8055_(wheel).m_61143_(BEAT) == 0) {
                Notices.info(sp, Component.m_237115_("gothic.organ.bellows"));
                return InteractionResult.CONSUME;
            }
            // Only organ_keys rewinds a finished relic. Other relics stay at BEAT 4 and take the
            // repeat-visit branch on every later use.
            if (beat == 4) beat = 0;
        }
        if (beat != 0) {
            // A finished nameless_grave needs the trail flag equal to 1 and the grave item in
            // hand. That item is used up on each visit.
            if (id.equals("nameless_grave") && Vampirism.data(sp).m_128451_("thirdTollTrail") == 1 && held.m_150930_(Items.f_41950_)) {
                ThirdToll.visit(sp, id, pos, hand);
                if (!sp.m_150110_().f_35937_) held.m_41774_(1);
            } else if (!id.equals("nameless_grave")) {
                ThirdToll.visit(sp, id, pos, hand);
            }
            return InteractionResult.CONSUME;
        }
        Item required = switch (id) {
            case "silver_target" -> Items.f_42749_;
            case "night_clock" -> Items.f_151052_;
            case "nameless_grave" -> Items.f_41950_;
            case "return_window" -> Items.f_42399_;
            default -> null;
        };
        // This replaces the switch result. If the registry lookup gives null, silver_target needs
        // no item at all.
        if (id.equals("silver_target")) required = ForgeRegistries.ITEMS.getValue(new ResourceLocation("vampiredagger", "silver_ingot"));
        // A wrong item still returns CONSUME but changes no state.
        if (required != null && !held.m_150930_(required)) return InteractionResult.CONSUME;
        ThirdToll.visit(sp, id, pos, hand);
        if (required != null && !sp.m_150110_().f_35937_) held.m_41774_(1);
        server.m_7731_(pos, state.m_61124_(BEAT, 1), 3);
        // night_clock waits until midnight, return_window until the next day begins
        int delay = id.equals("night_clock") ? (int) Math.floorMod(18000 - server.m_46468_(), 24000L)
                : (id.equals("return_window") ? (int) Math.floorMod(24000 - server.m_46468_(), 24000L) : 12);
        // The delay can be 0, for example at day time 18000 for night_clock, so it is raised to at
        // least 1 tick. At day time 6000 the night_clock waits 12000 ticks.
        server.m_186460_(pos, this, Math.max(1, delay));
        if (id.equals("music_box") || id.equals("organ_keys")) server.m_5594_(null, pos, SoundEvents.f_12212_.m_203334_(), SoundSource.BLOCKS, 0.6f, 0.62f);
        if (id.equals("banquet_plate")) {
            // The player count within 12 blocks is clamped to 1..4, so with no one nearby it is 1
            // and with seven players it is 4.
            int count = Math.max(1, Math.min(4, server.m_45976_(Player.class, new AABB(pos).m_82400_(12)).size()));
            if (server.m_46859_(pos.m_7494_())) {
                server.m_7731_(pos.m_7494_(), Blocks.f_152523_.m_49966_().m_61124_(CandleBlock.f_152790_, count).m_61124_(CandleBlock.f_152791_, true), 3);
            }
        }
        if (id.equals("architect_model") || id.equals("dry_spout") || id.equals("gravedigger_cord") || id.equals("laundry_hearth")) {
            BlockPos seal = pos.m_122029_();
            // The neighbouring block is removed only when it is of one specific block type.
            if (server.m_8055_(seal).m_60713_(Blocks.f_152594_)) server.m_7471_(seal, false);
        }
        Item reward = switch (id) {
            case "apple_shadow" -> Items.f_42420_;
            case "silver_target" -> Expedition.get("silver_bullet");
            case "night_clock" -> Items.f_42524_;
            case "watch_cloak" -> Items.f_42454_;
            case "roll_call" -> Items.f_42656_;
            case "third_bell" -> Items.f_42777_;
            case "banquet_plate" -> Items.f_42109_;
            case "nameless_grave" -> Items.f_151049_;
            case "music_box" -> Items.f_42752_;
            default -> null;
        };
        // Expedition.get may return null, and then nothing drops. The reward is named with a
        // per-relic translation key and dropped one block above.
        if (reward != null) {
            ItemStack item = new ItemStack(reward);
            item.m_41714_(Component.m_237115_("relic.reward." + id));
            m_49840_(server, pos.m_7494_(), item);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int beat = state.m_61143_(BEAT);
        if (id.equals("organ_wheel")) {
            // An idle wheel ignores ticks. Otherwise beat 4 becomes (4+1)%5 = 0, which ends the
            // cycle without a new tick.
            if (beat == 0) return;
            int next = (beat + 1) % 5;
            level.m_7731_(pos, state.m_61124_(BEAT, next), 3);
            level.m_5594_(null, pos, SoundEvents.f_12312_, SoundSource.BLOCKS, 0.23f, 0.55f);
            if (next != 0) level.m_186460_(pos, this, 15);
            return;
        }
        if (id.equals("funeral_lantern")) {
            // The lantern runs its procession at stages 1, 2 and 3 with values 4, 8 and 12, and
            // stops rescheduling once BEAT reaches 4.
            if (beat == 4 || beat == 0) return;
            HauntAnimations.procession(level, pos, beat * 4);
            level.m_7731_(pos, state.m_61124_(BEAT, beat + 1), 3);
            if (beat < 3) level.m_186460_(pos, this, 18);
            return;
        }
        if (beat == 0 || beat == 4) return;
        // Stage 1 is the first delayed tick, so the return window drops its reward only once the
        // scheduled wait has passed.
        if (beat == 1 && id.equals("return_window")) {
            ItemStack reward = new ItemStack(Items.f_42083_);
            reward.m_41714_(Component.m_237115_("relic.reward.return_window"));
            m_49840_(level, pos.m_7494_(), reward);
        }
        if (beat == 1 && id.equals("night_clock")) {
            for (DeepTrader trader : level.m_45976_(DeepTrader.class, new AABB(pos).m_82400_(16))) {
                trader.m_21563_().m_24946_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
            }
        }
        SoundEvent whisper = switch (id) {
            case "music_box", "organ_keys" -> SoundEvents.f_12212_.m_203334_();
            case "water_step", "laundry_hearth", "dry_spout", "ferry_call" -> SoundEvents.f_12277_;
            case "watch_cloak", "banquet_plate", "wolf_ribbon", "family_portrait" -> SoundEvents.f_12626_;
            default -> SoundEvents.f_11699_;
        };
        // Pitch rises with the stage: 0.77, 0.89 and 1.01 for BEAT 1, 2 and 3.
        level.m_5594_(null, pos, whisper, SoundSource.BLOCKS, 0.55f, 0.65f + beat * 0.12f);
        var particle = (id.equals("nameless_grave") || id.equals("third_bell")) ? ParticleTypes.f_123745_ : ParticleTypes.f_123783_;
        level.m_8767_(particle, pos.m_123341_() + 0.5 + beat * 0.35, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 4, 0.16, 0.1, 0.16, 0.01);
        level.m_7731_(pos, state.m_61124_(BEAT, beat + 1), 2);
        // From BEAT 1 the relic gets three ticks 18 apart. The tick at BEAT 3 writes 4 and
        // schedules nothing more.
        if (beat < 3) level.m_186460_(pos, this, 18);
    }
}
