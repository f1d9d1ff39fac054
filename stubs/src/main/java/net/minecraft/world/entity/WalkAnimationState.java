// Stand-in for the host API net.minecraft.world.entity.WalkAnimationState: only what the mod calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void m_267566_(float targetSpeed, float factor) {
        speedOld = speed;
        // Caps the target at 1, which Minecraft's update leaves to its caller.
        speed += (Math.min(targetSpeed, 1.0F) - speed) * factor;
        position += speed;
    }

    public float m_267731_() { return speed; }

    public float m_267711_(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }

    public float m_267590_(float partialTick) { return position - speed * (1.0F - partialTick); }
}
