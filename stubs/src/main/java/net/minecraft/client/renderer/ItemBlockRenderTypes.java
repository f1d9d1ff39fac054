// Stand-in for the host API net.minecraft.client.renderer.ItemBlockRenderTypes: only what the mod calls.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> BLOCKS = new ConcurrentHashMap<>();

    public static void setRenderLayer(Block block, RenderType type) { BLOCKS.put(block, type); }
}
