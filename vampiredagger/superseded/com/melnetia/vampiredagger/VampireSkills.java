/*
 * Keeps vampire-side progression in Vampirism.data: side 1 marks the choice, rank0 to rank4 hold
 * power ranks, and vampireLevel, vampireXp and skillPoints track levelling. action handles
 * choosing the side, the cure prompt and spending points. award turns kill rewards into XP and
 * levels. Both end by calling VampirePowers.send so the client state follows.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VampireDaggerMod.MOD_ID)
public final class VampireSkills {
    public static boolean chosen(Player p) { return Vampirism.data(p).m_128451_("side") == 1; }

    /**
     * Stored ranks are clamped, so 5 reads as 3 and negatives read as 0.
     */
    public static int rank(Player p, int id) { return Math.max(0, Math.min(3, Vampirism.data(p).m_128451_("rank" + id))); }

    /**
     * XP needed to leave a level: 30 at level 1, 70 at level 5.
     */
    public static int threshold(int level) { return 20 + level * 10; }

    // id -1 chooses the vampire side, -2 asks for the cure, 0..4 raise a power rank.
    public static void action(ServerPlayer p, int id) {
        if (!p.m_6084_() || p.m_5833_()) return;
        CompoundTag d = Vampirism.data(p);
        if (id == -1) {
            if (SilverOrder.member(p) || WolfPack.member(p)) { p.m_5661_(Component.m_237115_("order.renounce_first"), true); return; }
            d.m_128405_("side", 1); Vampirism.infect(p);
            // Starting values are given only once, so choosing the side again never resets level,
            // points or ranks.
            if (!d.m_128471_("skillsInitialized")) { d.m_128379_("skillsInitialized", true); d.m_128405_("vampireLevel", 1); d.m_128405_("skillPoints", 2); d.m_128405_("rank0", 1); }
        } else if (id == -2) {
            if (Vampirism.infected(p)) { p.m_5661_(Component.m_237115_("message.vampiredagger.cure_first"), true); return; }
            p.m_5661_(Component.m_237115_("order.find_general"), false);
        } else if (id >= 0 && id < 5 && chosen(p) && Vampirism.infected(p) && d.m_128451_("skillPoints") > 0 && rank(p, id) < 3) {
            d.m_128405_("rank" + id, rank(p, id) + 1); d.m_128405_("skillPoints", d.m_128451_("skillPoints") - 1);
        }
        VampirePowers.send(p);
    }

    public static void award(ServerPlayer p, int amount) {
        if (!chosen(p) || !Vampirism.infected(p) || p.m_7500_() || amount <= 0) return;
        // Rewards are capped at 50 before config scaling, and every accepted reward yields at
        // least 1 XP.
        CompoundTag d = Vampirism.data(p); int level = d.m_128451_("vampireLevel"); int xp = d.m_128451_("vampireXp") + Math.max(1, (int) Math.round(Math.min(amount, 50) * ExpeditionConfig.SKILL_XP.get()));
        // Several levels can be gained at once. Level 1 with 25 XP plus a 40-XP reward gives 65,
        // minus 30 leaves 35, below level 2's 40, so the result is level 2 with 35 XP and one more
        // point.
        while (level < 20 && xp >= threshold(level)) { xp -= threshold(level); level++; d.m_128405_("skillPoints", d.m_128451_("skillPoints") + 1); p.m_5661_(Component.m_237110_("message.vampiredagger.level_up", level), false); }
        // At level 20 the loop stops and XP is stored as 0.
        d.m_128405_("vampireLevel", level); d.m_128405_("vampireXp", level >= 20 ? 0 : xp); VampirePowers.send(p);
    }

    @SubscribeEvent
    public static void kill(LivingDeathEvent e) { if (e.getSource().m_7639_() instanceof ServerPlayer p && e.getEntity() instanceof Monster) award(p, e.getEntity() instanceof NightMob n && n.boss() ? 40 : 6); }
}
