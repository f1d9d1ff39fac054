// Stand-in for the host API net.minecraftforge.event.entity.SpawnPlacementRegisterEvent: only what the mod calls.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation { OR, AND, REPLACE }

    public record Placement(SpawnPlacements.Type type, Heightmap.Types heightmap, List<Map.Entry<Operation, SpawnPlacements.SpawnPredicate<?>>> predicates) {}

    private final Map<EntityType<?>, Placement> placements;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Placement> placements) { this.placements = placements; }

    public <T extends net.minecraft.world.entity.Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Placement old = placements.get(entityType);
        if (old == null || operation == Operation.REPLACE) {
            placements.put(entityType, new Placement(placementType, heightmap, new ArrayList<>(List.of(Map.entry(Operation.REPLACE, predicate)))));
        } else {
            old.predicates().add(Map.entry(operation, predicate));
        }
    }
}
