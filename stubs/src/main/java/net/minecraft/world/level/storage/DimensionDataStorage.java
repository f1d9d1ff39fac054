// Stand-in for the host API net.minecraft.world.level.storage.DimensionDataStorage: only what the mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        // Ignores the loader; the game first tries loading the saved file with it.
        return (T) cache.computeIfAbsent(name, key -> factory.get());
    }

    public synchronized void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }
}
