/*
 * Shows a field guide as a two-page book with a clickable contents index. The constructor reads
 * the "pages" list from GuideBook.create(), wraps each entry at 158 pixels and re-splits it into
 * screen pages of at most 16 lines. The screen is either in reading mode, where the even index
 * spread shows pages spread and spread+1, or in contents mode, where indexPage shows 20 entries
 * per screen. Buttons, arrow keys and index clicks all change that state and then call refresh to
 * enable or disable the arrow buttons.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.GuideBook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.glfw.GLFW;

public final class GrimoireScreen extends Screen {
    private static final ResourceLocation PAPER = new ResourceLocation("vampiredagger", "textures/gui/grimoire.png");
    /**
     * Each entry holds newline-joined wrapped lines. The contents index labels an entry by its
     * first non-blank line.
     */
    private final List<Component> pages = new ArrayList<>();
    private int spread = 0;
    private int indexPage = 0;
    private boolean contents = false;
    private float scale;
    private int left;
    private int top;
    private Button previous;
    private Button next;

    public static void open() {
        Minecraft.m_91087_().m_91152_(new GrimoireScreen());
    }

    public GrimoireScreen() {
        super(Component.m_237115_("item.vampiredagger.field_guide"));
        ListTag list = GuideBook.create().m_41784_().m_128437_("pages", 8);
        for (int i = 0; i < list.size(); i++) {
            Component c = Component.Serializer.m_130701_(list.m_128778_(i));
            // A null result from the serializer becomes an empty component so the remaining
            // entries are still processed.
            if (c == null) c = Component.m_237119_();
            List<FormattedText> lines = Minecraft.m_91087_().f_91062_.m_92865_().m_92432_(c.getString(), 158, Style.f_131099_);
            StringBuilder text = new StringBuilder();
            int n = 0;
            for (FormattedText line : lines) {
                text.append(line.getString()).append("\n");
                // Worked example: 40 wrapped lines give pages of 16, 16 and 8, with the last 8
                // added after the loop.
                if (++n == 16) {
                    pages.add(Component.m_237113_(text.toString()));
                    text.setLength(0);
                    n = 0;
                }
            }
            // This is skipped when the line count is an exact multiple of 16, so no blank page is
            // appended.
            if (!text.isEmpty()) pages.add(Component.m_237113_(text.toString()));
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // The book is fitted inside the width minus 12 and the height minus 58 (room for the
        // button rows), capped at 1.3. At 854x480 the scale is 1.3, left is (854-546)/2 = 154 and
        // top is (480-273-28)/2 = 89.
        scale = Math.min(1.3f, Math.min((f_96543_ - 12) / 420f, (f_96544_ - 58) / 210f));
        left = (int) ((f_96543_ - 420f * scale) / 2f);
        top = (int) ((f_96544_ - 210f * scale - 28f) / 2f);
        int y = (int) (top + 210f * scale + 6f);
        previous = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> turn(-1)).m_252987_(f_96543_ / 2 - 135, y, 30, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("book.vampiredagger.contents"), b -> {
            contents = !contents;
            refresh();
        }).m_252987_(f_96543_ / 2 - 100, y, 120, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_()).m_252987_(f_96543_ / 2 + 25, y, 75, 20).m_253136_());
        // The top row of buttons sits 23 pixels above the book and is clamped to y 0 on short
        // windows.
        m_142416_(Button.m_253074_(Component.m_237115_("book.vampiredagger.journey"), b -> f_96541_.m_91152_(new AdvancementsScreen(f_96541_.f_91074_.f_108617_.m_105145_()))).m_252987_(f_96543_ / 2 - 70, Math.max(0, top - 23), 140, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("book.vampiredagger.recipes"), b -> f_96541_.m_91152_(new GuideReferenceScreen(this, false))).m_252987_(f_96543_ / 2 - 158, Math.max(0, top - 23), 82, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("book.vampiredagger.portal"), b -> f_96541_.m_91152_(new GuideReferenceScreen(this, true))).m_252987_(f_96543_ / 2 + 76, Math.max(0, top - 23), 82, 20).m_253136_());
        next = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> turn(1)).m_252987_(f_96543_ / 2 + 105, y, 30, 20).m_253136_());
        // This must run after previous and next are assigned, because refresh writes their fields.
        refresh();
    }

    private void refresh() {
        previous.f_93623_ = contents ? indexPage > 0 : spread > 0;
        // Index screen n lists entries n*20 to n*20+19. With 45 pages, next stays enabled on index
        // screens 0 and 1 and is disabled on screen 2.
        next.f_93623_ = contents ? (indexPage + 1) * 20 < pages.size() : spread + 2 < pages.size();
    }

    private void turn(int direction) {
        // The clamps stop on the last index screen or on the even spread that holds the last page
        // (7 pages give spread 6). With no pages, Java's division turns (0-1)/20 and (0-1)/2*2
        // into 0.
        if (contents) indexPage = Math.max(0, Math.min((pages.size() - 1) / 20, indexPage + direction));
        else spread = Math.max(0, Math.min((pages.size() - 1) / 2 * 2, spread + direction * 2));
        refresh();
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_PAGE_UP) {
            turn(-1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_PAGE_DOWN) {
            turn(1);
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (contents && button == 0) {
            // The click is mapped back into unscaled book coordinates. Columns 30–195 and 225–390
            // and rows 14 pixels apart from y 39 match the layout drawn by m_88315_.
            double x = (mx - left) / scale;
            double y = (my - top) / scale;
            int side = x >= 225 && x <= 390 ? 1 : x >= 30 && x <= 195 ? 0 : -1;
            int row = (int) ((y - 39) / 14);
            // The y >= 39 check is needed because casting a small negative value would truncate to
            // row 0. Example: x 240, y 81 gives side 1 and row 3, so the entry is indexPage*20 +
            // 13.
            if (side >= 0 && y >= 39 && row < 10) {
                int page = indexPage * 20 + side * 10 + row;
                if (page < pages.size()) {
                    // This jumps to the even spread containing the page, so page 13 opens spread
                    // 12.
                    spread = page / 2 * 2;
                    contents = false;
                    refresh();
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xBC08050B);
        // Book drawing uses the 420x210 coordinate space through this translate and scale. The
        // matrix is popped before super draws the buttons in screen coordinates.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(left, top, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280163_(PAPER, 0, 0, 0f, 0f, 420, 210, 420, 210);
        for (int side = 0; side < 2; side++) {
            int x = side == 0 ? 30 : 225;
            if (contents) {
                g.m_280653_(f_96547_, Component.m_237115_("book.vampiredagger.contents"), x + 80, 22, 0x60252D);
                for (int row = 0; row < 10; row++) {
                    int page = indexPage * 20 + side * 10 + row;
                    if (page >= pages.size()) break;
                    String label = pages.get(page).getString().strip().split("\\n")[0];
                    // Labels are cut to 130 pixels so they fit inside the 165-pixel click column.
                    label = f_96547_.m_92834_(label, 130);
                    // The hover test uses the same inverse mapping and 14-pixel row bands as the
                    // click handler.
                    boolean hover = (mx - left) / scale >= x && (mx - left) / scale <= x + 165 && (my - top) / scale >= 39 + row * 14 && (my - top) / scale < 53 + row * 14;
                    g.m_280056_(f_96547_, page + 1 + ". " + label, x, 39 + row * 14, hover ? 0x962839 : 0x36252A, false);
                }
            } else {
                int page = spread + side;
                if (page < pages.size()) {
                    // The last page shows a dedication instead of its text.
                    if (page == pages.size() - 1) {
                        g.m_280653_(f_96547_, Component.m_237113_("with love"), x + 80, 77, 0x722938);
                        g.m_280653_(f_96547_, Component.m_237113_("frome nightquill"), x + 80, 93, 0x722938);
                    } else {
                        g.m_280554_(f_96547_, pages.get(page), x, 28, 158, 0x302329);
                    }
                    g.m_280056_(f_96547_, Integer.toString(page + 1), x + 76, 185, 0x785A49, false);
                }
            }
        }
        g.m_280168_().m_85849_();
        super.m_88315_(g, mx, my, dt);
    }
}
