/*
 * Holds portal endpoint tags keyed by string id inside one CompoundTag, saved as SavedData named
 * "vampiredagger_portals". get reaches it through the level, put stores an entry and then calls
 * m_77762_, and m_7176_ writes the whole map back under the "links" key that the tag constructor
 * reads.
 */
package com.melnetia.vampiredagger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class PortalLinks extends SavedData {
    private final CompoundTag links;

    public PortalLinks() {
        this.links = new CompoundTag();
    }

    PortalLinks(CompoundTag tag) {
        this.links = tag.m_128469_("links");
    }

    public static PortalLinks get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(PortalLinks::new, PortalLinks::new, "vampiredagger_portals");
    }

    public CompoundTag endpoint(String id) {
        // An unknown id yields null rather than an empty tag, so callers must check for null.
        return this.links.m_128441_(id) ? this.links.m_128469_(id) : null;
    }

    public void put(String id, CompoundTag entry) {
        this.links.m_128365_(id, entry);
        this.m_77762_();
    }

    /**
     * Counts the stored ids, which is the number of linked endpoints.
     */
    public int size() {
        return this.links.m_128440_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128365_("links", this.links);
        return tag;
    }
}
