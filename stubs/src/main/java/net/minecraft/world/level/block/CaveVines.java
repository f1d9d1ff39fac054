// Stand-in for the host API net.minecraft.world.level.block.CaveVines: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public interface CaveVines {
    BooleanProperty f_152949_ = BooleanProperty.m_61465_("berries");
}
