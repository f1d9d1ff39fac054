// Stand-in for the host API net.minecraft.nbt.ListTag: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    /**
     * No byte or nesting limit is applied, while the game's reader counts both and throws once a
     * list passes them.
     */
    static ListTag readPayload(DataInput in) throws IOException {
        ListTag t = new ListTag();
        byte type = in.readByte();
        int n = in.readInt();
        for (int i = 0; i < n; i++) t.add(Tag.read(type, in));
        t.type = type;
        return t;
    }

    public byte m_7264_() { return type; }
    private Tag at(int i, int id) { return i >= 0 && i < list.size() && list.get(i).m_7060_() == id ? list.get(i) : null; }
    public CompoundTag m_128728_(int i) { Tag t = at(i, 10); return t == null ? new CompoundTag() : (CompoundTag) t; }
    public String m_128778_(int i) {
        Tag t = i >= 0 && i < list.size() ? list.get(i) : null;
        return t == null ? "" : t.m_7060_() == 8 ? t.m_7916_() : t.toString();
    }

    private void check(Tag t) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("Cannot add an end tag to a list");
        if (type == 0 || list.isEmpty()) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag t) {
        if (list.size() == 1) type = 0;
        check(t);
        return list.set(i, t);
    }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }
    @Override public int size() { return list.size(); }
    @Override public void clear() { list.clear(); type = 0; }

    @Override public byte m_7060_() { return 9; }
    @Override public ListTag m_6426_() {
        ListTag t = new ListTag();
        for (Tag e : list) t.list.add(e.m_6426_());
        t.type = type;
        return t;
    }
    @Override public String m_7916_() { return toString(); }
    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }
    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
    /**
     * Elements are joined with a comma and a space, while the game's text form joins them with a
     * bare comma.
     */
    @Override public String toString() { return list.toString(); }
}
