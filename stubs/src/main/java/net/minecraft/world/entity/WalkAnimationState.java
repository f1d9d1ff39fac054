// Stand-in for the host API net.minecraft.world.entity.WalkAnimationState: only what the mod calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;

    public void m_267566_(float targetSpeed, float factor) {
        speed += (Math.min(targetSpeed, 1.0F) - speed) * factor;
        position += speed;
    }

    public float m_267731_() { return speed; }
}
