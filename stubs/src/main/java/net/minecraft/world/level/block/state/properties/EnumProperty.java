// Stand-in for the host API net.minecraft.world.level.block.state.properties.EnumProperty: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    /**
     * Unchecked here; the game throws on an empty list or on values sharing a serialized name.
     */
    protected EnumProperty(String name, Class<T> clazz, List<T> values) { super(name, clazz); this.values = List.copyOf(values); }

    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) { return new EnumProperty<>(name, clazz, List.of(clazz.getEnumConstants())); }
    public static <T extends Enum<T>> EnumProperty<T> m_61598_(String name, Class<T> clazz, List<T> values) { return new EnumProperty<>(name, clazz, values); }

    @Override public List<T> m_6908_() { return values; }
}
