package com.melnetia.vampiredagger.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

public final class WolfHandPose {
    /**
     * Held claw pose: claws point forward and slightly downward, shifting inward with the swing.
     */
    public static void apply(PoseStack pose, boolean left, float swing) {
        float side = left ? -1F : 1F;
        // Swing runs 0 to 1; at 1 the right claw sits at (0.29, -0.47, -0.70), compared with
        // (0.48, -0.65, -0.50) at rest.
        pose.m_85837_(side * (0.48 - 0.19 * swing), -0.65 + 0.18 * swing, -0.5 - 0.20 * swing);
        pose.m_252781_(Axis.f_252529_.m_252977_(-80F));
        pose.m_252781_(Axis.f_252436_.m_252977_(180F + side * (15F + 20F * swing)));
        pose.m_85841_(0.80F, 0.80F, 0.80F);
    }
    private WolfHandPose() {}
}
