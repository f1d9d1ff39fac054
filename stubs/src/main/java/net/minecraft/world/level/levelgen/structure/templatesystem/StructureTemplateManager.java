// Stand-in for the host API net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
