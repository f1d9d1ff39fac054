// Stand-in for the host API com.mojang.blaze3d.platform.InputConstants: the kinds of input a key mapping is bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** A keyboard key (GLFW key code), a keyboard scancode, or a mouse button (0 left, 1 right). */
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
