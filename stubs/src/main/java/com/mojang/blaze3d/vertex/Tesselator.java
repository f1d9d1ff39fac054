// Stand-in for the host API com.mojang.blaze3d.vertex.Tesselator: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class Tesselator {
}
