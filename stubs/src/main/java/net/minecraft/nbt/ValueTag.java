// Stand-in for the host API net.minecraft.nbt numeric and array tags: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

final class ValueTag implements Tag {
    private final byte id;
    final Object value;

    ValueTag(byte id, Object value) { this.id = id; this.value = value; }

    boolean numeric() { return id >= 1 && id <= 6; }
    Number number() { return (Number) value; }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() {
        if (value instanceof byte[] a) return new ValueTag(id, a.clone());
        if (value instanceof int[] a) return new ValueTag(id, a.clone());
        if (value instanceof long[] a) return new ValueTag(id, a.clone());
        return this;
    }
    /**
     * Numbers print plain and arrays as "[1, 2]", while the game's text form adds type suffixes
     * such as 1b or 3L and array prefixes such as [I;1,2].
     */
    @Override public String m_7916_() {
        if (value instanceof byte[] a) return Arrays.toString(a);
        if (value instanceof int[] a) return Arrays.toString(a);
        if (value instanceof long[] a) return Arrays.toString(a);
        return String.valueOf(value);
    }
    @Override public void m_6434_(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(number().byteValue());
            case 2 -> out.writeShort(number().shortValue());
            case 3 -> out.writeInt(number().intValue());
            case 4 -> out.writeLong(number().longValue());
            case 5 -> out.writeFloat(number().floatValue());
            case 6 -> out.writeDouble(number().doubleValue());
            case 7 -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
            case 11 -> { int[] a = (int[]) value; out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            default -> { long[] a = (long[]) value; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
        }
    }
    @Override public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }
    @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{value}) * 31 + id; }
    @Override public String toString() { return m_7916_(); }
}
