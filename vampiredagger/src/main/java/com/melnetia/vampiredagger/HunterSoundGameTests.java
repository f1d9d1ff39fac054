/*
 * Game tests that create hunter entities in an empty template and assert that their sounds are the
 * registered hunter events from CreatureSounds. Each entity is checked with identity comparison,
 * removed, and the test is marked passed only after every check.
 */
package com.melnetia.vampiredagger;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class HunterSoundGameTests {
    @GameTest(m_177046_ = "empty")
    public static void everyHunterUsesOwnSoundEvents(GameTestHelper helper) {
        // The general is checked separately, as a HunterGeneral rather than through the mob map.
        HunterGeneral general = OrderContent.GENERAL.get().m_20615_(helper.m_177100_());
        helper.m_246336_(
                general.m_7515_() == CreatureSounds.get("hunter", "ambient")
                        && general.m_7975_(general.m_269291_().m_269264_()) == CreatureSounds.get("hunter", "hurt")
                        && general.m_5592_() == CreatureSounds.get("hunter", "death"),
                "General does not use villager voices"
        );
        // Removes the entity so the next creation starts from a clean test area.
        general.m_146870_();

        for (var entry : Expedition.MOBS.entrySet()) {
            // Only map keys beginning with "hunter" are tested, so a new hunter mob registered
            // under that prefix is covered automatically.
            if (entry.getKey().startsWith("hunter")) {
                NightMob hunter = entry.getValue().get().m_20615_(helper.m_177100_());
                helper.m_246336_(
                        hunter.m_7515_() == CreatureSounds.get("hunter", "ambient")
                                && hunter.m_7975_(hunter.m_269291_().m_269264_()) == CreatureSounds.get("hunter", "hurt")
                                && hunter.m_5592_() == CreatureSounds.get("hunter", "death"),
                        "Sound routing for " + entry.getKey()
                );
                hunter.m_146870_();
            }
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hunterTradesDoNotUseVillagerResponses(GameTestHelper helper) {
        // Every trader type must keep the hunter ambient sound and must not return any of the
        // three specific vanilla sound events listed.
        for (var type : OrderContent.TRADERS.values()) {
            DeepTrader trader = type.get().m_20615_(helper.m_177100_());
            helper.m_246336_(
                    trader.m_7515_() == CreatureSounds.get("hunter", "ambient")
                            && trader.m_7596_() != SoundEvents.f_12509_
                            && trader.m_6068_(false) != SoundEvents.f_12507_
                            && trader.m_5592_() != SoundEvents.f_12505_,
                    "Hunter traders use own sounds for trading and combat"
            );
            trader.m_146870_();
        }
        helper.m_177412_();
    }
}
