// Stand-in for the host API net.minecraft.client.Options: only what the mod calls.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92095_ = new KeyMapping("key.use", com.mojang.blaze3d.platform.InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", com.mojang.blaze3d.platform.InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping f_92102_ = new KeyMapping("key.togglePerspective", org.lwjgl.glfw.GLFW.GLFW_KEY_F5, "key.categories.misc");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", org.lwjgl.glfw.GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    /**
     * There are only five mappings, unlike the game's full list, so the keyboard and mouse
     * handlers match input only against these.
     */
    public KeyMapping[] f_92059_ = {f_92096_, f_92095_, f_92102_, f_92092_, f_92090_};
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }

    public void m_92157_(CameraType type) { cameraType = type; }

    public OptionInstance<ParticleStatus> m_231929_() { return particles; }
}
