/*
 * Shows a secondary guide screen, opened from the grimoire, in one of two modes chosen in the
 * constructor. In recipe mode it gathers the level's recipes once, keeps those whose m_6423_()
 * namespace is "vampiredagger", sorts them by id string and shows one recipe per page. Each page
 * has a slot grid, cycling ingredient choices and the result, and the arrow buttons wrap around
 * the list. Portal mode instead draws a fixed diagram of Expansion's bricks, altar and heart with
 * help text. Closing returns to the parent screen.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Expansion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.ItemLike;

public final class GuideReferenceScreen extends Screen {
    private final Screen parent;
    private final boolean portal;
    private final List<Recipe<?>> recipes = new ArrayList<>();
    /**
     * Caching means the smithing scan over every registered item runs once per recipe rather than
     * on every frame.
     */
    private final Map<Recipe<?>, NonNullList<Ingredient>> ingredientCache = new HashMap<>();
    private int page = 0;
    private float scale;
    private int left;
    private int top;

    public GuideReferenceScreen(Screen screen, boolean mode) {
        super(Component.m_237115_("book.vampiredagger." + (mode ? "portal" : "recipes")));
        parent = screen;
        portal = mode;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // The panel is 360x230 and is fitted like the grimoire's book, capped at 1.3. At 854x480,
        // left is (854-468)/2 = 193 and top is (480-299-24)/2 = 78.
        scale = Math.min(1.3f, Math.min((f_96543_ - 12) / 360f, (f_96544_ - 40) / 230f));
        left = (int) ((f_96543_ - 360f * scale) / 2f);
        top = (int) ((f_96544_ - 230f * scale - 24f) / 2f);
        // The list is only filled on the first init, so the page index stays valid when the screen
        // is re-initialised. Without a level the list stays empty and no recipe is drawn.
        if (recipes.isEmpty() && f_96541_.f_91073_ != null) {
            recipes.addAll(f_96541_.f_91073_.m_7465_().m_44051_().stream()
                    .filter(r -> r.m_6423_().m_135827_().equals("vampiredagger"))
                    .sorted(Comparator.comparing(r -> r.m_6423_().toString())).toList());
        }
        int y = (int) (top + 230f * scale + 4f);
        m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> this.m_7379_()).m_252987_(f_96543_ / 2 - 45, y, 90, 20).m_253136_());
        if (!portal) {
            // floorMod wraps backwards, so page 0 of 5 goes to 4, and (4+1)%5 wraps forward to 0.
            // max(1, size) avoids dividing by zero when the list is empty.
            m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> page = Math.floorMod(page - 1, Math.max(1, recipes.size()))).m_252987_(f_96543_ / 2 - 85, y, 30, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> page = (page + 1) % Math.max(1, recipes.size())).m_252987_(f_96543_ / 2 + 55, y, 30, 20).m_253136_());
        }
    }

    @Override
    public void m_7379_() {
        // Closing returns to the screen this one was opened from instead of leaving the menus.
        f_96541_.m_91152_(parent);
    }

    // Smithing recipes expose no ingredient list, so template, base and addition are built from matching items.
    private NonNullList<Ingredient> ingredients(Recipe<?> r) {
        return ingredientCache.computeIfAbsent(r, recipe -> {
            NonNullList<Ingredient> result = recipe.m_7527_();
            // Each of the three slots is filled with every registered item that passes that slot's
            // test: m_266166_, m_266343_ or m_266253_. position is copied into a local because the
            // lambda needs an effectively final value.
            if (recipe instanceof SmithingRecipe smith) {
                result = NonNullList.m_122779_();
                for (int slot = 0; slot < 3; slot++) {
                    int position = slot;
                    result.add(Ingredient.m_43921_(BuiltInRegistries.f_257033_.m_123024_().map(ItemStack::new).filter(v -> position == 0 ? smith.m_266166_(v) : position == 1 ? smith.m_266343_(v) : smith.m_266253_(v))));
                }
            }
            return result;
        });
    }

    private void item(GuiGraphics g, ItemStack s, int x, int y) {
        // A 1-pixel frame is drawn around the 16x16 item, which is why the slot boxes below sit
        // one pixel outside the item positions.
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFFB69B78);
        g.m_280480_(s, x, y);
        g.m_280370_(f_96547_, s, x, y);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xCF08050B);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(left, top, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280509_(0, 0, 360, 230, 0xFFD4BD92);
        g.m_280509_(3, 3, 357, 227, 0xFFEAD7AF);
        g.m_280653_(f_96547_, this.f_96539_, 180, 10, 0x662434);
        if (portal) {
            g.m_280614_(f_96547_, Component.m_237115_("book.vampiredagger.front"), 20, 28, 0x302329, false);
            // The front view is a 5x6 grid: the border cells show bricks and the inner 3x4 cells
            // are plain fill.
            for (int y = 0; y < 6; y++) for (int x = 0; x < 5; x++) {
                int px = 20 + x * 18, py = 45 + y * 18;
                if (x == 0 || x == 4 || y == 0 || y == 5) item(g, new ItemStack((ItemLike) Expansion.BRICKS.get()), px, py);
                else g.m_280509_(px, py, px + 16, py + 16, 0xFF8D725B);
            }
            g.m_280614_(f_96547_, Component.m_237115_("book.vampiredagger.top"), 155, 28, 0x302329, false);
            for (int x = 0; x < 5; x++) item(g, new ItemStack((ItemLike) Expansion.BRICKS.get()), 155 + x * 18, 45);
            // The top view is five bricks with an empty cell under the middle one (155 + 2×18 =
            // 191), the altar below that cell and the heart beside the altar.
            g.m_280509_(191, 64, 207, 80, 0xFF8D725B);
            item(g, new ItemStack((ItemLike) Expansion.ALTAR.get()), 191, 83);
            item(g, new ItemStack((ItemLike) Expansion.HEART.get()), 221, 83);
            g.m_280554_(f_96547_, Component.m_237115_("book.vampiredagger.portal_help"), 20, 159, 320, 0x302329);
        } else if (!recipes.isEmpty()) {
            Recipe<?> r = recipes.get(page);
            ItemStack result = r.m_8043_(f_96541_.f_91073_.m_9598_());
            g.m_280653_(f_96547_, result.m_41786_(), 180, 29, 0x302329);
            // Recipe types other than cooking and smithing are labelled "crafting". Only
            // CraftingRecipe gets three rows, so smithing and unknown types draw a 3x1 strip and
            // cooking draws a single box.
            String kind = r instanceof AbstractCookingRecipe ? "smelting" : r instanceof SmithingRecipe ? "smithing" : "crafting";
            g.m_280653_(f_96547_, Component.m_237115_("book.vampiredagger." + kind), 180, 46, 0x60252D);
            int columns = r instanceof AbstractCookingRecipe ? 1 : 3;
            int rows = r instanceof CraftingRecipe ? 3 : 1;
            for (int gy = 0; gy < rows; gy++) for (int gx = 0; gx < columns; gx++) g.m_280509_(49 + gx * 24, 71 + gy * 24, 67 + gx * 24, 89 + gy * 24, 0xFFB69B78);
            NonNullList<Ingredient> ingredients = ingredients(r);
            // Ingredient i goes to column i % rw and row i / rw. In a shaped recipe of width 2, i
            // = 3 lands at (74, 96).
            int rw = r instanceof ShapedRecipe shaped ? shaped.m_44220_() : 3;
            for (int i = 0; i < ingredients.size(); i++) {
                ItemStack[] choices = ingredients.get(i).m_43908_();
                int x = 50 + i % rw * 24, y = 72 + i / rw * 24;
                if (choices.length > 0) {
                    // The choice shown changes every 1200 ms of wall-clock time. With 3 choices at
                    // 3700 ms, 3700/1200 = 3 and 3 % 3 selects choice 0.
                    ItemStack v = choices[(int) ((System.currentTimeMillis() / 1200) % choices.length)];
                    item(g, v, x, y);
                    if ((mx - left) / scale >= x && (mx - left) / scale < x + 18 && (my - top) / scale >= y && (my - top) / scale < y + 18) {
                        // The hovered ingredient's name is shown in the help area at the bottom of
                        // the panel.
                        g.m_280554_(f_96547_, v.m_41786_(), 20, 158, 320, 0x302329);
                    }
                }
            }
            g.m_280056_(f_96547_, "→", 155, 95, 0x60252D, false);
            item(g, result, 205, 91);
            // The counter is 1-based, so the first recipe shows as "1 / n".
            g.m_280653_(f_96547_, Component.m_237113_((page + 1) + " / " + recipes.size()), 180, 210, 0x60252D);
        }
        g.m_280168_().m_85849_();
        super.m_88315_(g, mx, my, dt);
    }
}
