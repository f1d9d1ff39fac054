// Stand-in for the host API net.minecraft.world.level.block.state.StateDefinition: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final S any;

    private StateDefinition(List<Property<?>> properties, S any) { this.properties = List.copyOf(properties); this.any = any; }

    public S m_61090_() { return any; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Skips a repeated property; the game's builder throws on a repeated name and rejects
         * properties with fewer than two values.
         */
        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> m_61101_(Function<Map<Property<?>, Comparable<?>>, S> factory) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.m_6908_().get(0));
            return new StateDefinition<>(properties, factory.apply(values));
        }
    }
}
