// Stand-in for the host API net.minecraft.client.renderer.GameRenderer: only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    // The default options: a field of view of 70 and a render distance of 12 chunks.
    private static final double FOV = 70;
    private static final float RENDER_DISTANCE = 12 * 16;
    // Full light, as for an entity in daylight.
    private static final int LIGHT = 0xF000F0;
    // The level's buffers: vertices go nowhere.
    private static final VertexConsumer NOWHERE = new VertexConsumer() {
        @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
        @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
        @Override public void m_5752_() {}
    };
    private static final MultiBufferSource BUFFERS = type -> NOWHERE;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    /** What each frame's GUI is drawn on: a new GuiGraphics, which draws nothing (the window's picture, for a test to look at). */
    public Supplier<GuiGraphics> display = GuiGraphics::new;

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    /**
     * The crosshair, as the game picks it each client tick: the first block outline the client player's look meets
     * within the farther of its block reach (4.5, creative 5) and entity reach (Forge's ENTITY_REACH, creative +2), unless
     * a living entity its look crosses is nearer and within the entity reach; a block beyond the block reach is a miss.
     */
    public void m_109087_(float partialTick) {
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        if (player == null || level == null) return;
        double blockReach = player.m_7500_() ? 5 : 4.5, entityReach = player.m_21133_(ForgeMod.ENTITY_REACH.get()) + (player.m_7500_() ? 2 : 0);
        Vec3 eye = player.m_146892_(), view = player.m_20154_();
        HitResult hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(view.m_82490_(Math.max(blockReach, entityReach))), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        double nearest = hit.m_6662_() == HitResult.Type.MISS ? entityReach : Math.min(entityReach, hit.m_82450_().m_82554_(eye));
        Vec3 end = eye.m_82549_(view.m_82490_(entityReach));
        for (Entity entity : level.allEntities()) {
            if (entity == player || !(entity instanceof LivingEntity) || !entity.m_6084_() || entity.m_5833_()) continue;
            var box = entity.m_20191_();
            Vec3 at = box.m_82390_(eye) ? eye : box.m_82371_(eye, end).orElse(null);
            if (at == null || at.m_82554_(eye) > nearest) continue;
            nearest = at.m_82554_(eye);
            hit = new EntityHitResult(entity, at);
        }
        if (hit instanceof BlockHitResult block && hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82450_().m_82554_(eye) > blockReach)
            hit = BlockHitResult.m_82426_(hit.m_82450_(), block.m_82434_(), block.m_82425_());
        minecraft.f_91077_ = hit;
    }

    /**
     * A frame: with a level, the level from the client player's eyes (see m_109089_), then the HUD; then the open
     * screen at the mouse position, as Forge draws it (the screen's render, then ScreenEvent.Render.Post).
     */
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        boolean inLevel = minecraft.f_91073_ != null && minecraft.f_91074_ != null;
        if (renderLevel && inLevel) m_109089_(partialTick, nanoTime, new PoseStack());
        GuiGraphics graphics = display.get();
        if (inLevel && (!minecraft.f_91066_.f_92062_ || minecraft.f_91080_ != null)) minecraft.f_91065_.m_280421_(graphics, partialTick);
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            int mouseX = (int) minecraft.f_91067_.m_91589_(), mouseY = (int) minecraft.f_91067_.m_91594_();
            screen.m_88315_(graphics, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, partialTick));
        }
    }

    /**
     * The level: the camera at the client player's eyes, its angles (ComputeCameraAngles), field of view (ComputeFov),
     * fog colour (ComputeFogColor, from white) and sky and terrain fog (RenderFog, to the render distance); then each
     * entity in view (the client player only when the camera is not first person) through its renderer, then, in
     * first person, the hands.
     */
    public void m_109089_(float partialTick, long nanoTime, PoseStack pose) {
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        boolean firstPerson = minecraft.f_91066_.m_92176_().m_90612_();
        Camera camera = mainCamera;
        camera.m_90575_(level, player, !firstPerson, false, partialTick);
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(this, camera, partialTick, player.m_146908_(), player.m_146909_(), 0));
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(this, camera, partialTick, FOV, true));
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, partialTick, 1, 1, 1));
        for (FogRenderer.FogMode mode : FogRenderer.FogMode.values()) {
            float near = mode == FogRenderer.FogMode.FOG_SKY ? 0 : RENDER_DISTANCE - Math.max(4, Math.min(64, RENDER_DISTANCE / 10));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog(mode, camera.m_167685_(), camera, partialTick, near, RENDER_DISTANCE));
        }
        Vec3 eye = camera.m_90583_(), view = player.m_20154_();
        for (Entity entity : List.copyOf(level.allEntities())) {
            if (entity.m_213877_() || entity == player && firstPerson) continue;
            Vec3 to = entity.m_20182_().m_82546_(eye);
            // In view: within the render distance and not behind the camera (an entity around the camera counts).
            if (to.m_82556_() > RENDER_DISTANCE * RENDER_DISTANCE || to.m_82526_(view) < 0 && !entity.m_20191_().m_82400_(1).m_82390_(eye)) continue;
            minecraft.m_91290_().m_114384_(entity, to.f_82479_, to.f_82480_, to.f_82481_, entity.m_146908_(), partialTick, pose, BUFFERS, LIGHT);
        }
        if (firstPerson && !minecraft.f_91066_.f_92062_) itemInHandRenderer.m_109314_(partialTick, pose, BUFFERS, player, LIGHT);
    }
}
