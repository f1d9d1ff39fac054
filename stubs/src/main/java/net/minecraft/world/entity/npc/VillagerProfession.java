// Stand-in for the host API net.minecraft.world.entity.npc.VillagerProfession: only what the mod calls.
package net.minecraft.world.entity.npc;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VillagerProfession {
    private static final Map<String, VillagerProfession> BY_NAME = new LinkedHashMap<>();
    /**
     * This stub defines just three professions; the game has many more.
     */
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");
    public static final VillagerProfession f_35588_ = new VillagerProfession("cartographer");
    public static final VillagerProfession f_35594_ = new VillagerProfession("librarian");

    private final String name;

    private VillagerProfession(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    static VillagerProfession byName(String name) { return BY_NAME.getOrDefault(name, f_35585_); }

    @Override public String toString() { return name; }
}
