package com.melnetia.vampiredagger;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Raises a transformed player's eye height while leaving the hitbox alone.
 */
@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class WolfBody {
    /**
     * 1.62 + 1: the standing eye height eye() returns when nothing blocks the block above.
     */
    public static final float EYE = 2.62F;

    /** Copies the player's rotation, swing and hurt state onto the werewolf model entity. */
    public static void copyRenderState(Player p, Werewolf wolf) {
        wolf.m_146926_(p.m_146909_());
        wolf.f_19860_ = p.f_19860_;
        wolf.m_146922_(p.m_146908_());
        wolf.f_19859_ = p.f_19859_;
        wolf.f_20883_ = p.f_20883_;
        wolf.f_20884_ = p.f_20884_;
        wolf.f_20885_ = p.f_20885_;
        wolf.f_20886_ = p.f_20886_;
        wolf.f_20921_ = p.f_20921_;
        wolf.f_20920_ = p.f_20920_;
        wolf.f_20911_ = p.f_20911_;
        wolf.f_20912_ = p.f_20912_;
        wolf.m_21559_(p.m_5737_() == HumanoidArm.LEFT);
        wolf.f_20916_ = p.f_20916_;
        wolf.f_20919_ = p.f_20919_;
    }

    /** In wolf form, outside bat form, and standing or crouching. */
    private static boolean raised(Player p) {
        return WolfPack.form(p) && !BatForm.active(p)
                && (p.m_20089_() == Pose.STANDING || p.m_20089_() == Pose.CROUCHING);
    }

    public static float eye(Player p, Pose pose) {
        // Example: standing with a ceiling 2.3 above the feet gives 2.3 − 0.1 = 2.2. A ceiling
        // below 1.62 leaves the base height.
        float base = pose == Pose.CROUCHING ? 1.27F : 1.62F;
        // Cast one block upward from the normal eye; stop just below any ceiling
        Vec3 eye = p.m_20182_().m_82520_(0, base, 0);
        BlockHitResult hit = p.m_9236_().m_45547_(new ClipContext(eye, eye.m_82520_(0, 1, 0),
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, p));
        return hit.m_6662_() == HitResult.Type.MISS ? base + 1F
                : Math.max(base, (float) (hit.m_82450_().f_82480_ - p.m_20186_() - 0.1));
    }

    @SubscribeEvent
    public static void size(EntityEvent.Size e) {
        // Same test as raised(), but on the pose being sized, which may differ from the current
        // pose.
        if (e.getEntity() instanceof Player p && WolfPack.form(p) && !BatForm.active(p)
                && (e.getPose() == Pose.STANDING || e.getPose() == Pose.CROUCHING)) {
            e.setNewEyeHeight(eye(p, e.getPose()));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !raised(e.player)) return;
        // Headroom changes with the terrain, so refresh when the eye height is out of date
        if (Math.abs(e.player.m_20192_() - eye(e.player, e.player.m_20089_())) > 0.01)
            e.player.m_6210_();
    }
}
