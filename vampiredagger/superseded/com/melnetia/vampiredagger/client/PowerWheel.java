/*
 * Provides a five-sector radial power menu plus two key mappings, OPEN and CAST, registered
 * through the nested Keys class. apply copies a server PowerState into SkillScreen.state, the
 * selected power and the cooldown array. The per-tick handler counts the cooldowns down, opens
 * this wheel or a SkillScreen, and sends a cast PowerAction for the selected power. Inside the
 * wheel, a click or the OPEN key on a hovered sector sends a select PowerAction and closes the
 * screen. The state's side picks the costs, icons and text keys: 3 uses WolfPack, 2 SilverOrder,
 * and any other value the vampire powers.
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
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public class PowerWheel extends Screen {
    public static final KeyMapping OPEN = new KeyMapping("key.vampiredagger.wheel", GLFW.GLFW_KEY_V,
            "key.categories.vampiredagger");
    public static final KeyMapping CAST = new KeyMapping("key.vampiredagger.cast", GLFW.GLFW_KEY_R,
            "key.categories.vampiredagger");
    /**
     * Static, so the choice survives closing and reopening the wheel and is what CAST sends.
     */
    private static int selected;
    /**
     * Ticks left for each power. apply replaces the whole array, so state.ticks() needs at least
     * five entries because every loop here reads indices 0 to 4.
     */
    private static int[] cooldown = new int[5];
    /**
     * Sector under the cursor in the latest frame, or -1; render recomputes it before the input
     * handlers read it.
     */
    private int hover = -1;
    private static final String[] ICONS = {"noctite_rapier", "noctite_ingot", "vampire_fang", "blood_bottle", "gargoyle_heart"};
    public PowerWheel() { super(Component.m_237115_("screen.vampiredagger.powers")); }
    public static void apply(BloodNetwork.PowerState state) {
        SkillScreen.state = state;
        // Clamped so an out-of-range index from the server cannot index the five-entry arrays; 7
        // becomes 4 and -1 becomes 0.
        selected = Math.max(0, Math.min(4, state.selected()));
        cooldown = state.ticks();
    }
    @Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Keys { @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) { event.register(OPEN); event.register(CAST); } }
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Acts once per tick at the end phase; cooldowns fall even while a screen is open or no
        // player exists.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        for (int index = 0; index < 5; index++) if (cooldown[index] > 0) cooldown[index]--;
        if (mc.f_91074_ == null) return;
        // Loops until m_90859_ returns false, so each queued press is handled.
        while (OPEN.m_90859_()) {
            // The else belongs to the inner if, so nothing opens while another screen is shown.
            // Otherwise a missing state or side 0 opens SkillScreen, and side 1 opens the wheel
            // only when infected.
            if (mc.f_91080_ == null)
                if (SkillScreen.state != null && (SkillScreen.state.side() == 1 && Vampirism.infected(mc.f_91074_)
                        || SkillScreen.state.side() >= 2)) mc.m_91152_(new PowerWheel());
                else mc.m_91152_(new SkillScreen());
        }
        // Casting needs no open screen, a known state, and either infection or side 2 or above; it
        // always uses the stored selection.
        while (CAST.m_90859_())
            if (mc.f_91080_ == null && SkillScreen.state != null && (Vampirism.infected(mc.f_91074_) || SkillScreen.state.side() >= 2))
                BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(selected, true));
    }
    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_7920_(int key, int scan, int modifiers) {
        if (OPEN.m_90832_(key, scan)) {
            // Pressing OPEN without hovering closes the wheel and keeps the old selection.
            if (hover >= 0) {
                selected = hover;
                BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(hover, false));
            }
            m_7379_();
            return true;
        }
        return super.m_7920_(key, scan, modifiers);
    }
    @Override public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Button 0 on an unlocked sector selects it; a click anywhere else falls through to the
        // default handling.
        if (button == 0 && hover >= 0) {
            selected = hover;
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(hover, false));
            m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x7708040D);
        int cx = f_96543_ / 2, cy = f_96544_ / 2 - 8;
        // Shrink the wheel to fit smaller windows while keeping the same sector geometry.
        double scale = Math.min(1.0, Math.min(f_96543_ / 310.0, f_96544_ / 280.0));
        // At scale 1 the ring spans radius 38 to 111; a 248 by 224 window gives min(0.8, 0.8), so
        // inner 30.4 and outer 88.8.
        double inner = 38 * scale, outer = 111 * scale, iconRadius = 77 * scale;
        hover = -1;
        double angle = Math.atan2(mouseY - cy, mouseX - cx);
        double distance = Math.hypot(mouseX - cx, mouseY - cy);
        // Sector under the cursor; sector 0 is centred at the top.
        int raw = (int) Math.floor((angle + Math.PI / 2 + Math.PI / 5) / (Math.PI * 2 / 5));
        // Straight up gives angle -π/2, so raw = 0.5 / 1 → 0; straight right gives 1.75 → 1.
        // Angles near -π give -0.75 → -1, which floorMod turns into 4.
        int sector = Math.floorMod(raw, 5);
        // Only a cursor inside the ring band over a sector with rank above 0 counts as hovering.
        if (distance > inner && distance < outer && SkillScreen.state != null && SkillScreen.state.ranks()[sector] > 0) hover = sector;
        for (int index = 0; index < 5; index++) {
            boolean unlocked = SkillScreen.state != null && SkillScreen.state.ranks()[index] > 0;
            boolean hunterWheel = SkillScreen.state != null && SkillScreen.state.side() == 2;
            boolean wolfWheel = SkillScreen.state != null && SkillScreen.state.side() == 3;
            int rank = unlocked ? SkillScreen.state.ranks()[index] : 0;
            // Wolf costs drop by 2 per rank above the first but never below 5; a base of 11 at
            // rank 3 gives 11 - 4 = 7. Hunter costs come from SilverOrder, all others from
            // VampirePowers.
            int max = wolfWheel ? Math.max(5, WolfPack.COSTS[index] - (rank - 1) * 2) : hunterWheel ? SilverOrder.cost(f_96541_.f_91074_, index, rank) : VampirePowers.cost(index, rank);
            // Hunter and wolf wheels pay from state.xp(); the vampire wheel compares against
            // m_38702_() of the player's m_36324_().
            int points = hunterWheel || wolfWheel ? SkillScreen.state.xp() : f_96541_.f_91074_.m_36324_().m_38702_();
            boolean ready = unlocked && cooldown[index] == 0 && points >= max;
            double center = -Math.PI / 2 + index * Math.PI * 2 / 5;
            // Each sector spans 2π/5 around its centre, trimmed by 0.025 radians at both ends to
            // leave gaps between sectors.
            double start = center - Math.PI * 2 / 10 + .025, end = center + Math.PI * 2 / 10 - .025;
            // Hover colour wins over selected colour; the thin ring drawn next uses the same
            // priority for the outer edge.
            ring(graphics, cx, cy, inner, outer, start, end, index == hover ? 0xEE644182 : index == selected ? 0xEE352042 : 0xEE17121E);
            ring(graphics, cx, cy, outer - 2, outer, start, end, index == hover ? 0xFFE0B1FF : index == selected ? 0xFFA174BF : 0xFF48334F);
            int x = cx + (int) (Math.cos(center) * iconRadius), y = cy + (int) (Math.sin(center) * iconRadius);
            String icon = wolfWheel ? new String[]{"vampire_fang", "hunter_boots", "vampire_heart", "cooked_deep_fish", "gargoyle_heart"}[index]
                    : hunterWheel ? new String[]{"hunter_boots", "silver_sword", "silver_bolt", "holy_blade", "hunter_amulet"}[index]
                    : ICONS[index];
            // Scans the mod's item registry by path on every frame; if no entry matches, no icon
            // is drawn.
            Optional<RegistryObject<Item>> registered = VampireDaggerMod.ITEMS.getEntries().stream()
                    .filter(entry -> entry.getId().m_135815_().equals(icon)).findFirst();
            if (registered.isPresent()) graphics.m_280480_(new ItemStack(registered.get().get()), x - 8, y - 13);
            // Locked shows a dash, cooling down shows whole seconds rounded up (21 ticks → 40 / 20
            // = 2s), otherwise the cost.
            graphics.m_280137_(f_96547_, !unlocked ? "—" : cooldown[index] > 0 ? ((cooldown[index] + 19) / 20) + "s" : "◆ " + max,
                    x, y + 8, ready ? 0xDFB5FF : 0x77677F);
        }
        // Fills the hub inside the ring, leaving a 3-pixel gap, as the backdrop for the title and
        // balance.
        ring(graphics, cx, cy, 0, inner - 3, 0, Math.PI * 2, 0xEE100A17);
        graphics.m_280653_(f_96547_, Component.m_237115_(SkillScreen.state != null && SkillScreen.state.side() == 3 ? "pack.title" : SkillScreen.state != null && SkillScreen.state.side() == 2 ? "order.skills" : "screen.vampiredagger.powers"),
                cx, cy - 9, 0xE9D8F1);
        graphics.m_280137_(f_96547_, "◆ " + (SkillScreen.state != null && SkillScreen.state.side() >= 2 ? SkillScreen.state.xp() : f_96541_.f_91074_.m_36324_().m_38702_()), cx, cy + 5, 0xAD6A98);
        // Falls back to the selected power when nothing is hovered.
        int shown = hover >= 0 ? hover : selected;
        int help = cy + (int) outer + 10;
        graphics.m_280653_(f_96547_, Component.m_237115_(
                SkillScreen.state != null && SkillScreen.state.side() == 3 ? (Vampirism.infected(f_96541_.f_91074_) ? "power.hybrid." : "power.pack.") + WolfPack.POWERS[shown]
                : SkillScreen.state != null && SkillScreen.state.side() == 2 ? "power.order." + SilverOrder.POWERS[shown]
                        : "power.vampiredagger." + VampirePowers.IDS[shown]), cx, help, 0xFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237115_(
                SkillScreen.state != null && SkillScreen.state.side() == 3 ? (Vampirism.infected(f_96541_.f_91074_) ? "skill.hybrid." : "skill.pack.") + WolfPack.POWERS[shown]
                : SkillScreen.state != null && SkillScreen.state.side() == 2 ? "skill.order." + SilverOrder.POWERS[shown]
                : "skill.vampiredagger." + VampirePowers.IDS[shown]), cx, help + 12, 0xBFA8CB);
        // The y position is clamped so the hint stays on screen when the wheel fills the window
        // height.
        graphics.m_280653_(f_96547_, Component.m_237110_("screen.vampiredagger.wheel_hint", OPEN.m_90863_(), CAST.m_90863_()),
                cx, Math.min(f_96544_ - 12, help + 27), 0x8E7899);
    }
    private static void ring(GuiGraphics graphics, int cx, int cy, double inner, double outer, double start, double end, int color) {
        // Culling is off so triangles draw whatever their winding, and blending is on so the
        // translucent colours mix.
        graphics.m_280262_(); RenderSystem.disableCull(); RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_(); buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        // Unpacks ARGB; 0xEE644182 gives alpha 238, red 100, green 65, blue 130.
        int red=(color>>16)&255, green=(color>>8)&255, blue=color&255, alpha=(color>>>24)&255;
        // Forty slices, each two triangles with six vertices, approximate the arc between inner
        // and outer radius.
        for (int step = 0; step < 40; step++) {
            double a=start+(end-start)*step/40, b=start+(end-start)*(step+1)/40;
            double[][] points={{inner,a},{outer,a},{outer,b},{inner,a},{outer,b},{inner,b}};
            for(double[] p:points)buffer.m_252986_(matrix,(float)(cx+Math.cos(p[1])*p[0]),(float)(cy+Math.sin(p[1])*p[0]),0).m_6122_(red,green,blue,alpha).m_5752_();
        }
        // Restores blend and cull after uploading, so later GUI drawing keeps its usual state.
        BufferUploader.m_231202_(buffer.m_231175_()); RenderSystem.disableBlend(); RenderSystem.enableCull();
    }
}
