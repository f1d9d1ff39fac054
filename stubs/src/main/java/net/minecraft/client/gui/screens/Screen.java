// Stand-in for the host API net.minecraft.client.gui.screens.Screen: only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen {
    protected final Component f_96539_;
    protected final List<GuiEventListener> f_96540_ = new ArrayList<>();
    protected final List<AbstractWidget> f_169369_ = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) { this.f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        // Unlike Forge, no cancellable ScreenEvent.Init.Pre is posted before this clear and
        // m_7856_.
        m_169413_();
        m_7856_();
        // Forge posts the end of a screen's init; the listeners its handlers add join the screen.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, listener -> {
            f_96540_.add(listener);
            if (listener instanceof AbstractWidget widget) f_169369_.add(widget);
        }));
    }

    protected void m_7856_() {
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    public boolean m_7043_() { return true; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        f_169369_.add(widget);
        f_96540_.add(widget);
        return widget;
    }

    public void m_169413_() {
        f_169369_.clear();
        f_96540_.clear();
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : f_169369_) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled; the game forwards other keys to the focused widget.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return false;
    }

    public boolean m_7920_(int keyCode, int scanCode, int modifiers) { return false; }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No focus or drag state is set on the accepting listener, unlike the game.
        for (GuiEventListener listener : List.copyOf(f_96540_)) if (listener.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        for (GuiEventListener listener : List.copyOf(f_96540_)) if (listener.m_6348_(mouseX, mouseY, button)) return true;
        return false;
    }

    /** An item's tooltip lines for the client player (no advanced tooltips). */
    public static java.util.List<Component> m_280152_(Minecraft minecraft, net.minecraft.world.item.ItemStack stack) {
        // Always the plain flag; the game uses the advanced one when advanced tooltips are on.
        return stack.m_41651_(minecraft.f_91074_, net.minecraft.world.item.TooltipFlag.f_256752_);
    }

    /** Shift held: the window's left or right shift key is down. */
    public static boolean m_96638_() {
        com.mojang.blaze3d.platform.Window window = net.minecraft.client.Minecraft.m_91087_().m_91268_();
        return window.isKeyDown(org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT) || window.isKeyDown(org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT);
    }
}
