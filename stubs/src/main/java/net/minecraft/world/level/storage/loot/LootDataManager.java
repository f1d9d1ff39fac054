// Stand-in for the host API net.minecraft.world.level.storage.loot.LootDataManager: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();
    private final Set<ResourceLocation> fromData = ConcurrentHashMap.newKeySet();

    /**
     * A table that the data packs lack (the stand-in has few vanilla tables) is loaded empty when first asked for,
     * posting Forge's load event.
     */
    public LootTable m_278676_(ResourceLocation id) {
        LootTable table = tables.get(id);
        if (table != null) return table;
        table = new LootTable();
        LootTableLoadEvent event = new LootTableLoadEvent(id, table);
        MinecraftForge.EVENT_BUS.post(event);
        tables.putIfAbsent(id, event.getTable());
        return tables.get(id);
    }

    /** A table read from the data packs at server start; Forge's load event is posted for it as it is loaded. */
    public void load(ResourceLocation id, LootTable table) {
        LootTableLoadEvent event = new LootTableLoadEvent(id, table);
        MinecraftForge.EVENT_BUS.post(event);
        tables.put(id, event.getTable());
        fromData.add(id);
    }

    /** What a dying entity's table (entities/TYPE) gives, rolled with the entity, where it died and the damage. */
    public List<ItemStack> deathLoot(LivingEntity entity, DamageSource source) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (type == null || !(entity.m_9236_() instanceof ServerLevel level)) return List.of();
        LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81455_, entity).m_287286_(LootContextParams.f_81460_, entity.m_20182_())
                .m_287286_(LootContextParams.f_81457_, source).m_287235_(LootContextParamSets.f_81415_);
        return m_278676_(new ResourceLocation(type.m_135827_(), "entities/" + type.m_135815_())).m_287195_(params);
    }

    /** Whether the data packs hold this table. */
    public boolean fromData(ResourceLocation id) {
        return fromData.contains(id);
    }
}
