// Stand-in for the host API net.minecraft.core.RegistryAccess: only what the mod calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * Any key yields a registry, a new empty one if none exists, where Minecraft gives an empty
 * Optional for an unknown key.
 */
public interface RegistryAccess {
    RegistryAccess f_243945_ = new Shared();

    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    final class Shared implements RegistryAccess {
        private static final Registry<?> BUILT_IN_FIRST = BuiltInRegistries.f_256975_;

        @Override
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.of(Registry.byKey(key));
        }
    }
}
