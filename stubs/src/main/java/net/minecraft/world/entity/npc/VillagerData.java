// Stand-in for the host API net.minecraft.world.entity.npc.VillagerData: only what the mod calls.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerProfession m_35571_() { return profession; }

    public int m_35576_() { return level; }
}
