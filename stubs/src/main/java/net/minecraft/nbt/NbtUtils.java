// Stand-in for the host API net.minecraft.nbt.NbtUtils: only what the mod calls.
package net.minecraft.nbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {
    private static final Map<String, BlockState> WRITTEN = new ConcurrentHashMap<>();

    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        tag.m_128359_("Name", id == null ? "minecraft:air" : id.toString());
        // In place of the game's Properties compound, the state is kept in a shared map under its
        // identity hash, so it can be read back only within this process.
        String key = Integer.toHexString(System.identityHashCode(state));
        WRITTEN.put(key, state);
        tag.m_128359_("State", key);
        return tag;
    }

    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        BlockState exact = WRITTEN.get(tag.m_128461_("State"));
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        if (exact != null && id != null && id.equals(BuiltInRegistries.f_256975_.m_7981_(exact.m_60734_()))) return exact;
        return id == null ? Blocks.f_50016_.m_49966_()
                : blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id)).map(h -> h.m_203334_().m_49966_()).orElse(Blocks.f_50016_.m_49966_());
    }
}
