/*
 * Crop block that copies the properties of Blocks.f_50092_ and resolves its seed item by id from
 * Expedition.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GarlicCrop extends CropBlock {
    public GarlicCrop() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50092_)); }
    /**
     * Looked up on each call, so garlic_seeds must already be registered; that item places this
     * same crop, as set up in Expedition.init.
     */
    @Override protected ItemLike m_6404_() { return Expedition.get("garlic_seeds"); }
}
