// Stand-in for the host API net.minecraft.world.level.GameRules: only what the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    public static final Key<BooleanValue> f_46154_ = new Key<>("disableRaids", false);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public BooleanValue m_46170_(Key<BooleanValue> key) { return rules.computeIfAbsent(key, k -> new BooleanValue(key.defaultValue)); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) { this.id = id; this.defaultValue = defaultValue; }

        @Override public String toString() { return id; }
    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean m_46223_() { return value; }
        /**
         * Only stores the value; Minecraft's setter also runs the rule's change callback with the
         * server.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
