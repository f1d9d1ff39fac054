/*
 * Registers one boss entity type per id with its spawn egg and relic item, plus a shared recall
 * sigil, and supplies each type's attributes. IDS, LAIRS and RELICS are parallel by index, so the
 * i-th relic belongs to the i-th boss. The attribute listener is added by init itself and walks
 * only what init stored in BOSSES.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;

public final class BossContent {
    /**
     * Also serves as the list of boss ids that BossArenaData keeps when loading.
     */
    public static final List<String> IDS = List.of("black_knight", "leech_matriarch", "order_executioner", "primal_beast", "blood_widow", "bone_bellringer", "drowned_baron", "stone_devourer");
    public static final String[] LAIRS = {"black_knight_chapel", "leech_bog", "order_prison", "primal_sanctum", "widow_manor", "bone_belfry", "drowned_crypt", "stone_cathedral"};
    public static final String[] RELICS = {"knight_medallion", "parasite_charm", "executioner_badge", "primal_totem", "widow_brooch", "bell_amulet", "tide_reliquary", "stone_core"};
    public static final Map<String, RegistryObject<EntityType<OverworldBoss>>> BOSSES = new LinkedHashMap<>();

    public static void init(IEventBus bus) {
        for (int i = 0; i < IDS.size(); i++) {
            String id = IDS.get(i), relic = RELICS[i];
            // Hitbox defaults to 0.8 wide by 2.6 tall; leech_matriarch is 2.6 by 1.1, primal_beast
            // 1.55 by 3.5, stone_devourer 1.2 wide, bone_bellringer 2.8 tall.
            float w = id.equals("leech_matriarch") ? 2.6f : id.equals("primal_beast") ? 1.55f : id.equals("stone_devourer") ? 1.2f : 0.8f;
            float h = id.equals("leech_matriarch") ? 1.1f : id.equals("primal_beast") ? 3.5f : id.equals("bone_bellringer") ? 2.8f : 2.6f;
            RegistryObject<EntityType<OverworldBoss>> type = VampireDaggerMod.ENTITIES.register(id, () ->
                    EntityType.Builder.m_20704_(OverworldBoss::new, MobCategory.MONSTER).m_20699_(w, h).m_20702_(12).m_20712_("vampiredagger:" + id));
            BOSSES.put(id, type);
            Expedition.item(id + "_spawn_egg", () -> new ForgeSpawnEggItem(type, 0x27242A, 0xB18A5B, new Item.Properties()));
            Expedition.item(relic, () -> new BossRelic(relic));
        }
        Expedition.item("lair_recall_sigil", LairRecallSigil::new);
        bus.addListener(BossContent::attributes);
    }

    private static void attributes(EntityAttributeCreationEvent event) {
        // Values by id: first attribute 220 for stone_devourer, 200 for primal_beast, else 160;
        // second 9 for primal_beast, else 7; third 10 for black_knight and stone_devourer, else 4;
        // the remaining three are the same for every boss.
        for (var entry : BOSSES.entrySet()) event.put(entry.getValue().get(), Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, entry.getKey().equals("stone_devourer") ? 220 : entry.getKey().equals("primal_beast") ? 200 : 160)
                .m_22268_(Attributes.f_22281_, entry.getKey().equals("primal_beast") ? 9 : 7)
                .m_22268_(Attributes.f_22284_, entry.getKey().equals("black_knight") || entry.getKey().equals("stone_devourer") ? 10 : 4)
                .m_22268_(Attributes.f_22278_, 0.8).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22277_, 32).m_22265_());
    }

}
