// Stand-in for the host API net.minecraft.world.entity.ai.navigation.PathNavigation: only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob, Level level) {}

    /**
     * Always false here; the game's moveTo returns whether it found a path.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return false;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26571_() { return true; }

    public void m_26573_() { target = null; }
}
