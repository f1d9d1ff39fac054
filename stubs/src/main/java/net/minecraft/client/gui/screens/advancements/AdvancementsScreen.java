// Stand-in for the host API net.minecraft.client.gui.screens.advancements.AdvancementsScreen: only what the mod calls.
package net.minecraft.client.gui.screens.advancements;

public class AdvancementsScreen {
}
