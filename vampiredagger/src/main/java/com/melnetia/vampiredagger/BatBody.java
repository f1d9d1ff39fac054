package com.melnetia.vampiredagger;

import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;

/**
 * Rotations of the bat drawn in place of a player in bat form.
 */
public final class BatBody {
    /** Body and head follow the view yaw; previous rotations are copied for interpolation. */
    public static void copyRenderState(Player p, Bat bat) {
        bat.m_146922_(p.m_146908_());
        bat.f_19859_ = p.f_19859_;
        bat.m_146926_(p.m_146909_());
        bat.f_19860_ = p.f_19860_;
        bat.f_20883_ = bat.f_20885_ = p.m_146908_();
        bat.f_20884_ = bat.f_20886_ = p.f_19859_;
    }
}
