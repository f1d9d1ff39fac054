/*
 * Creates one primal_beast and one leech_matriarch from their registered types and checks their
 * collision sizes against fixed values: 1.55 by 3.5 and 2.6 by 1.1.
 */
package com.melnetia.vampiredagger;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class BossScaleGameTests {
    @GameTest(m_177046_ = "empty")
    public static void enlargedBossesHaveMatchingCollisionDimensions(GameTestHelper helper) {
        var level = helper.m_177100_();
        var beast = BossContent.BOSSES.get("primal_beast").get().m_20615_(level);
        var matriarch = BossContent.BOSSES.get("leech_matriarch").get().m_20615_(level);
        // The float sizes are compared within 0.001 instead of with exact equality.
        helper.m_246336_(Math.abs(beast.m_20205_() - 1.55f) < .001 && Math.abs(beast.m_20206_() - 3.5f) < .001, "Larger beast has larger collision body");
        helper.m_246336_(Math.abs(matriarch.m_20205_() - 2.6f) < .001 && Math.abs(matriarch.m_20206_() - 1.1f) < .001, "Leech collision follows enlarged body");
        // Both created entities are passed to m_146870_ before the helper's final call.
        beast.m_146870_();
        matriarch.m_146870_();
        helper.m_177412_();
    }
}
