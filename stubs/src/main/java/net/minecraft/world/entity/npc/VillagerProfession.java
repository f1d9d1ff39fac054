// Stand-in for the host API net.minecraft.world.entity.npc.VillagerProfession: only what the mod calls.
package net.minecraft.world.entity.npc;

public final class VillagerProfession {
    public static final VillagerProfession f_35588_ = new VillagerProfession("cartographer");
    public static final VillagerProfession f_35594_ = new VillagerProfession("librarian");

    private final String name;

    private VillagerProfession(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
