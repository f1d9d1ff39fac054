// Stand-in for the host API net.minecraft.nbt.CompoundTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Entries keep insertion order, so writes and text follow the order of puts, while the game
     * keeps them in a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    /**
     * Reads entries until an end byte with no limit on bytes or nesting, while the game's reader
     * counts both and throws past its limits.
     */
    static CompoundTag readPayload(DataInput in) throws IOException {
        CompoundTag t = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            t.tags.put(key, Tag.read(id, in));
        }
        return t;
    }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    public void m_128344_(String key, byte v) { tags.put(key, new ValueTag((byte) 1, v)); }
    public void m_128376_(String key, short v) { tags.put(key, new ValueTag((byte) 2, v)); }
    public void m_128405_(String key, int v) { tags.put(key, new ValueTag((byte) 3, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new ValueTag((byte) 4, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new ValueTag((byte) 5, v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128385_(String key, int[] v) { tags.put(key, new ValueTag((byte) 11, v)); }
    public void m_128388_(String key, long[] v) { tags.put(key, new ValueTag((byte) 12, v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? 0 : t.m_7060_(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128425_(String key, int type) {
        byte id = m_128435_(key);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }
    public boolean m_128403_(String key) {
        Tag t = tags.get(key);
        return t instanceof ValueTag v && v.value instanceof int[] a && a.length == 4;
    }

    private Number num(String key) {
        Tag t = tags.get(key);
        return t instanceof ValueTag v && v.numeric() ? v.number() : 0;
    }
    public byte m_128445_(String key) { return num(key).byteValue(); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { Tag t = tags.get(key); return t instanceof StringTag ? t.m_7916_() : ""; }
    public int[] m_128465_(String key) { Tag t = tags.get(key); return t instanceof ValueTag v && v.value instanceof int[] a ? a : new int[0]; }
    public long[] m_128467_(String key) { Tag t = tags.get(key); return t instanceof ValueTag v && v.value instanceof long[] a ? a : new long[0]; }
    public CompoundTag m_128469_(String key) { Tag t = tags.get(key); return t instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) {
        Tag t = tags.get(key);
        return t instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public void m_128473_(String key) { tags.remove(key); }
    public int m_128440_() { return tags.size(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    @Override public byte m_7060_() { return 10; }
    @Override public CompoundTag m_6426_() {
        CompoundTag t = new CompoundTag();
        tags.forEach((k, v) -> t.tags.put(k, v.m_6426_()));
        return t;
    }
    @Override public String m_7916_() { return toString(); }
    @Override public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(0);
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Keys are always written bare, even when they hold spaces, quotes or colons, which the game's
     * text form puts in quotes.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
