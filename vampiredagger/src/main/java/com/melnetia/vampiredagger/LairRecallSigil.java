/*
 * An item that, when used on a block inside a known lair structure, respawns that lair's defeated
 * boss at its arena home. The use handler walks BossContent.LAIRS, paired by index with
 * BossContent.IDS, and acts on the first lair whose structure start at the clicked position passes
 * m_73603_. It checks chunk loading, the defeat record in BossArenaData, any living bosses nearby
 * and the spawn space. It then reserves the arena, spawns the boss, and on success consumes one
 * item and starts a cooldown.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

public final class LairRecallSigil extends Item {
    public LairRecallSigil() {
        super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    private static InteractionResult deny(UseOnContext context, String key) {
        context.m_43723_().m_5661_(Component.m_237115_(key), true);
        return InteractionResult.FAIL;
    }

    /**
     * Shifting right by 4 turns block coordinates into chunk coordinates, so a box spanning x 30
     * to 40 covers chunk columns 1 to 2. The method returns false at the first chunk for which
     * m_7232_ is false.
     */
    public static boolean loaded(ServerLevel level, BoundingBox box) {
        for (int x = box.m_162395_() >> 4; x <= box.m_162399_() >> 4; x++) {
            for (int z = box.m_162398_() >> 4; z <= box.m_162401_() >> 4; z++) {
                if (!level.m_7232_(x, z)) return false;
            }
        }
        return true;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        var player = context.m_43723_();
        if (player == null) return InteractionResult.PASS;
        // Work is done only when f_46443_ is false. That guard keeps the ServerLevel cast below
        // from running on the client.
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        if (!player.m_6084_() || player.m_5833_() || !player.m_36326_() || player.m_36335_().m_41519_(this)) {
            return InteractionResult.FAIL;
        }
        ServerLevel level = (ServerLevel) context.m_43725_();
        if (!level.m_7966_(player, context.m_8083_())) return InteractionResult.FAIL;
        for (int i = 0; i < BossContent.LAIRS.length; i++) {
            String id = BossContent.IDS.get(i);
            var structure = level.m_9598_().m_175515_(Registries.f_256944_)
                    .m_7745_(new ResourceLocation("vampirearsenal", BossContent.LAIRS[i]));
            if (structure == null) continue;
            var start = level.m_215010_().m_220524_(context.m_8083_(), structure);
            if (!start.m_73603_()) continue;
            var box = start.m_73601_();
            // A matching lair in unloaded chunks denies the use at once instead of moving on to
            // the next lair.
            if (!loaded(level, box)) return deny(context, "lair.recall.unloaded");
            var data = BossArenaData.get(level);
            var arena = data.defeatedArena(id, box);
            if (arena == null) return deny(context, "lair.recall.not_defeated");
            // The maxima get +1 so the AABB fully covers the last block of the inclusive box, and
            // it is then widened with m_82400_(12). Any OverworldBoss passing the
            // LivingEntity::m_6084_ filter in that area blocks the recall.
            if (!level.m_6443_(OverworldBoss.class, new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_() + 1, box.m_162400_() + 1, box.m_162401_() + 1).m_82400_(12), LivingEntity::m_6084_).isEmpty()) {
                return deny(context, "lair.recall.occupied");
            }
            // Casts on the assumption that the entity type registered under id creates an
            // OverworldBoss.
            OverworldBoss boss = (OverworldBoss) ((EntityType<?>) BossContent.BOSSES.get(id).get()).m_20615_(level);
            if (boss == null) return InteractionResult.FAIL;
            boss.arenaHome(arena.home());
            // Adding 0.5 centres the boss on the home block.
            boss.m_7678_(arena.home().m_123341_() + 0.5, arena.home().m_123342_(), arena.home().m_123343_() + 0.5, player.m_146908_(), 0f);
            if (!level.m_6857_().m_61937_(arena.home()) || !level.m_45786_(boss)
                    || !level.m_8055_(arena.home().m_7495_()).m_280296_()
                    || !level.m_6443_(LivingEntity.class, boss.m_20191_(), entity -> !entity.m_5833_()).isEmpty()) {
                return deny(context, "lair.recall.blocked");
            }
            // The reservation is made before spawning, so a failed spawn must undo it.
            if (!data.reserve(id, arena.home(), boss.m_20148_())) return deny(context, "lair.recall.occupied");
            boolean spawned = false;
            // The finally block also runs if m_7967_ throws, so the reservation is rolled back
            // while the exception keeps propagating.
            try {
                spawned = level.m_7967_(boss);
            } finally {
                // Release the arena reservation if the boss never entered the world
                if (!spawned) data.rollback(id, arena.home(), boss.m_20148_());
            }
            if (!spawned) return InteractionResult.FAIL;
            if (!player.m_7500_()) context.m_43722_().m_41774_(1);
            player.m_36335_().m_41524_(this, 40);
            player.m_5661_(Component.m_237115_("lair.recall.done"), true);
            return InteractionResult.SUCCESS;
        }
        // Reached only when no lair structure has a start covering the clicked position.
        return deny(context, "lair.recall.not_lair");
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_("lair.recall.detail"));
    }
}
