// Stand-in for the host API net.minecraft.world.entity.ai.village.poi.PoiRecord: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiRecord {
    private final BlockPos pos;
    private final Holder<PoiType> poiType;
    private int freeTickets;

    public PoiRecord(BlockPos pos, Holder<PoiType> poiType) {
        this.pos = pos.m_7949_();
        this.poiType = poiType;
        this.freeTickets = poiType.m_203334_().maxTickets();
    }

    public BlockPos m_27257_() { return pos; }

    public Holder<PoiType> m_218018_() { return poiType; }

    /**
     * The game also marks the record dirty for saving here; this stub does not.
     */
    public boolean m_27247_() {
        if (freeTickets <= 0) return false;
        freeTickets--;
        return true;
    }

    public boolean m_27253_() { return freeTickets > 0; }

    public boolean m_27254_() { return freeTickets != poiType.m_203334_().maxTickets(); }
}
