// Stand-in for the host API net.minecraft.client.CameraType: only what the mod calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean m_90612_() { return this == FIRST_PERSON; }

    public CameraType m_90614_() { return values()[(ordinal() + 1) % values().length]; }
}
