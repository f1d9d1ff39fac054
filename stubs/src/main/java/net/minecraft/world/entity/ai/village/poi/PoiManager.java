// Stand-in for the host API net.minecraft.world.entity.ai.village.poi.PoiManager: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    /**
     * Holds only points added through m_217919_, where Minecraft's manager also loads them from
     * saved chunk data.
     */
    private final Map<BlockPos, PoiRecord> records = new LinkedHashMap<>();

    public void m_217919_(BlockPos pos, Holder<PoiType> type) {
        records.put(pos.m_7949_(), new PoiRecord(pos, type));
    }

    public void m_27079_(BlockPos pos) { records.remove(pos); }

    public Stream<PoiRecord> m_27181_(Predicate<Holder<PoiType>> type, BlockPos center, int distance, Occupancy occupancy) {
        double max = (double) distance * distance;
        return records.values().stream()
            .filter(r -> r.m_27257_().m_123331_(center) <= max && type.test(r.m_218018_()) && occupancy.m_27201_().test(r));
    }

    public Optional<BlockPos> m_217946_(Predicate<Holder<PoiType>> type, BiPredicate<Holder<PoiType>, BlockPos> pos,
            BlockPos center, int distance) {
        Optional<PoiRecord> found = m_27181_(type, center, distance, Occupancy.HAS_SPACE)
            .filter(r -> pos.test(r.m_218018_(), r.m_27257_()))
            .min(Comparator.comparingDouble(r -> r.m_27257_().m_123331_(center)));
        found.ifPresent(PoiRecord::m_27247_);
        return found.map(PoiRecord::m_27257_);
    }

    public enum Occupancy {
        HAS_SPACE(PoiRecord::m_27253_),
        IS_OCCUPIED(PoiRecord::m_27254_),
        ANY(r -> true);

        private final Predicate<? super PoiRecord> test;

        Occupancy(Predicate<? super PoiRecord> test) { this.test = test; }

        public Predicate<? super PoiRecord> m_27201_() { return test; }
    }
}
