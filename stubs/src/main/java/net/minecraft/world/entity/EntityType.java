// Stand-in for the host API net.minecraft.world.entity.EntityType: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<AreaEffectCloud> f_20476_ = vanilla("area_effect_cloud", AreaEffectCloud.class, MobCategory.MISC, 6.0F, 0.5F);
    public static final EntityType<ArmorStand> f_20529_ = vanilla("armor_stand", ArmorStand.class, MobCategory.MISC, 0.5F, 1.975F);
    public static final EntityType<Bat> f_20549_ = vanilla("bat", Bat.class, MobCategory.AMBIENT, 0.5F, 0.9F);
    public static final EntityType<Cod> f_20556_ = vanilla("cod", Cod.class, MobCategory.WATER_AMBIENT, 0.5F, 0.3F);
    public static final EntityType<Cow> f_20557_ = vanilla("cow", Cow.class, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<EvokerFangs> f_20569_ = vanilla("evoker_fangs", EvokerFangs.class, MobCategory.MISC, 0.5F, 0.8F);
    public static final EntityType<ExperienceOrb> f_20570_ = vanilla("experience_orb", ExperienceOrb.class, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", ItemEntity.class, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Pig> f_20510_ = vanilla("pig", Pig.class, MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<Spider> f_20479_ = vanilla("spider", Spider.class, MobCategory.MONSTER, 1.4F, 0.9F);
    public static final EntityType<Villager> f_20492_ = vanilla("villager", Villager.class, MobCategory.MISC, 0.6F, 1.95F);
    public static final EntityType<Wolf> f_20499_ = vanilla("wolf", Wolf.class, MobCategory.CREATURE, 0.6F, 0.85F);
    public static final EntityType<Zombie> f_20501_ = vanilla("zombie", Zombie.class, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Player> f_20532_ = vanilla("player", Player.class, MobCategory.MISC, 0.6F, 1.8F);

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String descriptionId;
    // Chunks within which the server's players' clients hold a copy (the builder's default: 5).
    private int clientTrackingRange = 5;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, String descriptionId) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.descriptionId = descriptionId;
    }

    /**
     * In this stub every type made here reports the builder's default tracking range of 5 chunks,
     * while the game gives its own types their own ranges, such as 32 for the player.
     */
    private static <T extends Entity> EntityType<T> vanilla(String id, Class<T> type, MobCategory category, float width, float height) {
        EntityFactory<T> factory = (t, level) -> {
            try {
                return type.getConstructor(EntityType.class, Level.class).newInstance(t, level);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        };
        // The game's own types stand in its entity type registry under minecraft:<id>.
        return Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation(id),
                new EntityType<>(factory, category, EntityDimensions.m_20395_(width, height), "entity.minecraft." + id));
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public MobCategory m_20674_() { return category; }
    public EntityDimensions m_20680_() { return dimensions; }
    public Component m_20676_() { return Component.m_237115_(descriptionId); }
    public int m_20681_() { return clientTrackingRange; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }
        private int clientTrackingRange = 5;

        public Builder<T> m_20702_(int range) { clientTrackingRange = range; return this; }
        /**
         * The interval is ignored in this stub, while the game's builder stores it on the type it
         * builds.
         */
        public Builder<T> m_20717_(int interval) { return this; }
        /**
         * The name here comes from the id passed in, with ':' turned to '.', while the game takes
         * an entity type's name from its registry key.
         */
        public EntityType<T> m_20712_(String id) {
            EntityType<T> type = new EntityType<>(factory, category, dimensions, "entity." + id.replace(':', '.'));
            type.clientTrackingRange = clientTrackingRange;
            return type;
        }
    }
}
