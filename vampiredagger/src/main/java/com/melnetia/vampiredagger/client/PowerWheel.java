/*
 * Client side of power selection: a five-sector radial wheel, two key bindings, and a cached
 * selection and set of cooldowns. apply stores the server's BloodNetwork.PowerState in
 * SkillScreen.state and takes its selection and cooldowns. tick counts the cooldowns down, turns
 * open-key presses into this wheel or SkillScreen, and turns cast-key presses into a PowerAction.
 * The wheel reads the same state to work out each sector's cost and readiness and to choose the
 * icon and text set by side: sides 2 and 3 have their own, and others use the vampire set.
 * Choosing a sector sends a PowerAction with false, while casting sends true.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.SilverOrder;
import com.melnetia.vampiredagger.VampireDaggerMod;
import com.melnetia.vampiredagger.VampirePowers;
import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.WolfPack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public class PowerWheel extends Screen {
    public static final KeyMapping OPEN = new KeyMapping("key.vampiredagger.wheel",
        GLFW.GLFW_KEY_V, "key.categories.vampiredagger");
    public static final KeyMapping CAST = new KeyMapping("key.vampiredagger.cast",
        GLFW.GLFW_KEY_R, "key.categories.vampiredagger");
    /**
     * selected and cooldown are static so they outlive each wheel instance, and logout resets
     * both.
     */
    private static int selected;
    /**
     * Remaining cooldown in ticks, one slot per sector.
     */
    private static int[] cooldown = new int[5];
    /**
     * The sector under the mouse, recomputed every frame in m_88315_; -1 means none.
     */
    private int hover = -1;
    private static final String[] ICONS = {"noctite_rapier", "noctite_ingot", "vampire_fang", "blood_bottle", "gargoyle_heart"};
    public PowerWheel() { super(Component.m_237115_("screen.vampiredagger.powers")); }

    @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        selected = 0; cooldown = new int[5]; SkillScreen.state = null;
    }
    public static void apply(BloodNetwork.PowerState state) {
        SkillScreen.state = state;
        // The server's selection is clamped to 0..4 so indexing the five sectors stays in range;
        // for example, 7 becomes 4.
        selected = Math.max(0, Math.min(4, state.selected()));
        cooldown = state.ticks();
    }

    /**
     * Key mappings are registered through the mod-bus RegisterKeyMappingsEvent, so they need this
     * separate nested subscriber.
     */
    @Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Keys {
        @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) {
            event.register(OPEN); event.register(CAST);
        }
    }
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) {
        // Work is done once per tick at END, and cooldowns freeze while there is no player or
        // m_91104_ is true.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_(); if (mc.f_91074_ == null || mc.m_91104_()) return;
        // Decrementing once per tick, 20 times a second, is what the label's division by 20 in
        // m_88315_ relies on.
        for (int i = 0; i < 5; i++) if (cooldown[i] > 0) cooldown[i]--;
        // The while loop drains every queued press. The else pairs with the inner if, so nothing
        // happens when a screen is already open. Otherwise side 1 needs infection to get the
        // wheel, side 2 or higher always gets it, and a null state or any other side opens
        // SkillScreen.
        while (OPEN.m_90859_()) if (mc.f_91080_ == null) if (SkillScreen.state != null && (
            SkillScreen.state.side() == 1 && Vampirism.infected(mc.f_91074_) ||
            SkillScreen.state.side() >= 2)) mc.m_91152_(new PowerWheel());
            else mc.m_91152_(new SkillScreen());
        // Casting needs no open screen, a known state, and either infection or side 2 or higher;
        // in wolf form without m_6144_ it sends -1 instead of the selected index.
        while (CAST.m_90859_()) if (mc.f_91080_ == null && SkillScreen.state != null && (Vampirism.infected(mc.f_91074_) ||
            SkillScreen.state.side() >= 2)) BloodNetwork.CHANNEL.sendToServer(
                new BloodNetwork.PowerAction(WolfPack.form(mc.f_91074_) && !mc.f_91074_.m_6144_() ? -1 : selected, true));
    }

    @Override public boolean m_7043_() { return false; }
    /**
     * A negative hover or a missing state ignores the choice. An unlearned power shows a message
     * and keeps the old selection, so only learned powers are sent.
     */
    private void choose(int power) {
        if (power < 0 || SkillScreen.state == null) return;
        if (SkillScreen.state.ranks()[power] <= 0) {
            f_96541_.f_91074_.m_5661_(Component.m_237115_("wheel.locked_skill"), true); return;
        }
        selected = power;
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(power, false));
    }
    @Override public boolean m_7920_(int key, int scan, int mods) {
        // Pressing the open key again inside the wheel picks the hovered sector and always closes
        // the wheel, even when nothing is hovered.
        if (OPEN.m_90832_(key, scan)) { choose(hover); m_7379_(); return true; }
        return super.m_7920_(key, scan, mods);
    }
    @Override public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only a left click on a hovered sector chooses and closes; other clicks fall through to
        // super.
        if (button == 0 && hover >= 0) { choose(hover); m_7379_(); return true; }
        return super.m_6375_(mouseX, mouseY, button);
    }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 1997014029);
        int cx = f_96543_ / 2, cy = f_96544_ / 2 - 8;
        // The wheel is laid out for 310 by 280 and only ever shrinks; a 250-wide window gives a
        // scale of about 0.806 and an outer radius of about 89.
        double scale = Math.min(1.0, Math.min(f_96543_ / 310.0, f_96544_ / 280.0));
        double inner = 38 * scale, outer = 111 * scale, labels = 77 * scale;
        hover = -1;
        double angle = Math.atan2(mouseY - cy, mouseX - cx), radius = Math.hypot(mouseX - cx, mouseY - cy);
        // sector 0 is centred straight up; each of the five sectors spans 2*PI/5
        double start = -Math.PI / 2 - Math.PI / 5;
        // Mouse straight up gives angle -PI/2, and (PI/5)/(2PI/5) = 0.5 gives sector 0. Straight
        // right gives 0.7PI/0.4PI = 1.75, which is sector 1, so indices rise clockwise because
        // screen y points down. floorMod wraps negative quotients, so just past -PI gives -1,
        // which becomes 4.
        int candidate = Math.floorMod((int) Math.floor((angle - start) / (Math.PI * 2 / 5)), 5);
        // Hover counts only inside the ring band, not in the centre disc or past the rim.
        if (radius > inner && radius < outer && SkillScreen.state != null) hover = candidate;
        for (int i = 0; i < 5; i++) {
            boolean learned = SkillScreen.state != null && SkillScreen.state.ranks()[i] > 0;
            boolean hunter = SkillScreen.state != null && SkillScreen.state.side() == 2;
            boolean wolf = SkillScreen.state != null && SkillScreen.state.side() == 3;
            int rank = learned ? SkillScreen.state.ranks()[i] : 0;
            // For wolf, cost is WolfPack.COSTS minus 2 per rank above 1, with a floor of 5, so a
            // cost of 12 at rank 3 gives 8. Hunter uses SilverOrder.cost, and the rest use
            // VampirePowers.cost.
            int drain = wolf ? Math.max(5, WolfPack.COSTS[i] - (rank - 1) * 2) : hunter ? SilverOrder.cost(f_96541_.f_91074_, i, rank) : VampirePowers.cost(i, rank);
            // A learned power with no cooldown is ready when m_7500_ is true for a non-hunter, or
            // when the resource covers drain: state.xp() for sides 2 and 3, and
            // m_36324_().m_38702_() otherwise.
            boolean ready = learned && cooldown[i] == 0 && (f_96541_.f_91074_.m_7500_() && !hunter ||
                (wolf ? SkillScreen.state.xp() >= drain : hunter ? SkillScreen.state.xp() >= drain :
                f_96541_.f_91074_.m_36324_().m_38702_() >= drain));
            // Each sector is centred on its own angle and trimmed by 0.025 radians on each side,
            // leaving a thin gap between neighbours.
            double centre = -Math.PI / 2 + i * Math.PI * 2 / 5, a = centre - Math.PI / 5 + .025, b = centre + Math.PI / 5 - .025;
            // The band is filled first and a 2-pixel rim is drawn over it; hover takes precedence
            // over selected for both colours.
            ring(graphics, cx, cy, inner, outer, a, b, i == hover ? -295419518 : i == selected ? -298508222 : -300477922);
            ring(graphics, cx, cy, outer - 2, outer, a, b, i == hover ? -2051585 : i == selected ? -6196033 : -12045489);
            int lx = cx + (int) (Math.cos(centre) * labels), ly = cy + (int) (Math.sin(centre) * labels);
            String icon = wolf ? new String[]{"vampire_fang", "hunter_boots", "vampire_heart", "cooked_deep_fish", "gargoyle_heart"}[i] :
                hunter ? new String[]{"hunter_boots", "silver_sword", "silver_bolt", "holy_blade", "hunter_amulet"}[i] : ICONS[i];
            // Icons are looked up by registry path on every frame, and a name with no registered
            // item simply draws no icon.
            Optional<RegistryObject<Item>> item = VampireDaggerMod.ITEMS.getEntries().stream()
                .filter(entry -> entry.getId().m_135815_().equals(icon)).findFirst();
            if (item.isPresent()) graphics.m_280480_(new ItemStack(item.get().get()), lx - 8, ly - 13);
            // Cooldown ticks round up to whole seconds: 21 ticks show 2s and 20 show 1s.
            graphics.m_280137_(f_96547_, !learned ? "—" : cooldown[i] > 0 ? (cooldown[i] + 19) / 20 + "s" : "◆ " + drain, lx, ly + 8, ready ? 14661119 : 7825279);
        }
        // The centre disc is a full-circle ring with zero inner radius.
        ring(graphics, cx, cy, 0, inner - 3, 0, Math.PI * 2, -300938729);
        graphics.m_280653_(f_96547_, Component.m_237115_(SkillScreen.state != null && SkillScreen.state.side() == 3 ? "pack.title" : SkillScreen.state != null && SkillScreen.state.side() == 2 ? "order.skills" : "screen.vampiredagger.powers"), cx, cy - 9, 15325425);
        graphics.m_280137_(f_96547_, "◆ " + (SkillScreen.state != null && SkillScreen.state.side() >= 2 ? SkillScreen.state.xp() :
            f_96541_.f_91074_.m_36324_().m_38702_()), cx, cy + 5, 11365016);
        // The text below describes the hovered sector, or the selected one when nothing is
        // hovered; the hint line is clamped to stay 12 pixels above the bottom edge.
        int showing = hover >= 0 ? hover : selected, textY = cy + (int) outer + 10;
        graphics.m_280653_(f_96547_, Component.m_237115_(SkillScreen.state != null && SkillScreen.state.side() == 3 ?
            (Vampirism.infected(f_96541_.f_91074_) ? "power.hybrid." : "power.pack.") + WolfPack.POWERS[showing] :
            SkillScreen.state != null && SkillScreen.state.side() == 2 ? "power.order." + SilverOrder.POWERS[showing] :
            "power.vampiredagger." + VampirePowers.IDS[showing]), cx, textY, 0xFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237115_(SkillScreen.state != null && SkillScreen.state.side() == 3 ?
            (Vampirism.infected(f_96541_.f_91074_) ? "skill.hybrid." : "skill.pack.") + WolfPack.POWERS[showing] :
            SkillScreen.state != null && SkillScreen.state.side() == 2 ? "skill.order." + SilverOrder.POWERS[showing] :
            "skill.vampiredagger." + VampirePowers.IDS[showing]), cx, textY + 12, 12560587);
        graphics.m_280653_(f_96547_, Component.m_237110_(WolfPack.form(f_96541_.f_91074_) ?
            "screen.vampiredagger.wolf_wheel_hint" : "screen.vampiredagger.wheel_hint",
            OPEN.m_90863_(), CAST.m_90863_(), CAST.m_90863_()),
            cx, Math.min(f_96544_ - 12, textY + 27), 9336985);
    }

    /**
     * Draws an annular sector as 40 slices, each a quad split into two triangles, in the graphics
     * pose's coordinates; with an inner radius of 0 each slice becomes a fan triangle.
     */
    private static void ring(GuiGraphics graphics, int x, int y, double inner, double outer,
                             double start, double end, int color) {
        graphics.m_280262_();
        // Culling is off so the triangles show whichever way they wind; blending lets the alpha
        // byte take effect, and both settings are restored after the upload.
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        // color is packed ARGB, and >>> extracts alpha correctly from the negative ints passed in
        // above.
        int red = color >> 16 & 255, green = color >> 8 & 255, blue = color & 255, alpha = color >>> 24 & 255;
        int segments = 40;
        for (int index = 0; index < segments; index++) {
            double first = start + (end - start) * index / segments, second = start + (end - start) * (index + 1) / segments;
            // The triangles (inner,first)-(outer,first)-(outer,second) and
            // (inner,first)-(outer,second)-(inner,second) together cover one slice.
            double[][] corners = {{inner, first}, {outer, first}, {outer, second}, {inner, first}, {outer, second}, {inner, second}};
            for (double[] corner : corners) buffer.m_252986_(matrix, (float) (x + Math.cos(corner[1]) * corner[0]),
                (float) (y + Math.sin(corner[1]) * corner[0]), 0).m_6122_(red, green, blue, alpha).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
    }
}
