// Stand-in for the host API net.minecraft.world.level.block.Blocks: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A plain Block registers no properties, so blocks that have facing, powered, lit or waterlogged
 * state in the game, such as lecterns, smokers, bells, campfires and ender chests, have a single
 * state here.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(air()));
    public static final Block f_50069_ = register("stone", new Block(p(1.5f)));
    public static final Block f_50387_ = register("polished_andesite", new Block(p(1.5f)));
    /**
     * A plain block here, so it never random-ticks, while the game's grass block spreads on random
     * ticks.
     */
    public static final Block f_50440_ = register("grass_block", new Block(p(0.6f)));
    public static final Block f_50493_ = register("dirt", new Block(p(0.5f)));
    public static final Block f_50546_ = register("coarse_dirt", new Block(p(0.5f)));
    public static final Block f_50652_ = register("cobblestone", new Block(p(2.0f)));
    public static final Block f_50705_ = register("oak_planks", new Block(p(2.0f)));
    public static final Block f_50741_ = register("spruce_planks", new Block(p(2.0f)));
    public static final Block f_50745_ = register("dark_oak_planks", new Block(p(2.0f)));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_));
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_));
    public static final Block f_49994_ = register("gravel", new Block(p(0.6f)));
    public static final Block f_49996_ = register("iron_ore", new Block(p(3.0f)));
    public static final Block f_49999_ = register("oak_log", new RotatedPillarBlock(p(2f)));
    public static final Block f_50000_ = register("spruce_log", new RotatedPillarBlock(p(2f)));
    public static final Block f_50004_ = register("dark_oak_log", new RotatedPillarBlock(p(2f)));
    public static final Block f_50005_ = register("stripped_spruce_log", new RotatedPillarBlock(p(2f)));
    public static final Block f_50009_ = register("stripped_dark_oak_log", new RotatedPillarBlock(p(2f)));
    public static final Block f_50046_ = register("stripped_birch_wood", new RotatedPillarBlock(p(2f)));
    public static final Block f_50049_ = register("stripped_dark_oak_wood", new RotatedPillarBlock(p(2f)));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(p(0.2f).m_60955_().m_60977_()));
    public static final Block f_50058_ = register("glass", new Block(p(0.3f).m_60955_()));
    public static final Block f_50065_ = register("note_block", new Block(p(0.8f)));
    public static final Block f_50021_ = register("gray_bed", new BedBlock(p(0.2f).m_60955_()));
    public static final Block f_50026_ = register("brown_bed", new BedBlock(p(0.2f).m_60955_()));
    public static final Block f_50028_ = register("red_bed", new BedBlock(p(0.2f).m_60955_()));
    public static final Block f_50034_ = register("grass", new BushBlock(replaceable(p(0f).m_60910_())));
    public static final Block f_50035_ = register("fern", new BushBlock(replaceable(p(0f).m_60910_())));
    public static final Block f_50036_ = register("dead_bush", new BushBlock(replaceable(p(0f).m_60910_())));
    public static final Block f_50039_ = register("piston", new Block(p(1.5f)));
    public static final Block f_50041_ = register("white_wool", new Block(p(0.8f)));
    public static final Block f_50101_ = register("gray_wool", new Block(p(0.8f)));
    public static final Block f_50102_ = register("light_gray_wool", new Block(p(0.8f)));
    public static final Block f_50106_ = register("brown_wool", new Block(p(0.8f)));
    public static final Block f_50107_ = register("green_wool", new Block(p(0.8f)));
    public static final Block f_50108_ = register("red_wool", new Block(p(0.8f)));
    public static final Block f_50070_ = register("wither_rose", new BushBlock(p(0f).m_60910_()));
    public static final Block f_50071_ = register("lily_of_the_valley", new BushBlock(p(0f).m_60910_()));
    /**
     * The mushrooms get no random ticks here, unlike the game's, which spread on random ticks.
     */
    public static final Block f_50072_ = register("brown_mushroom", new BushBlock(p(0f).m_60910_()));
    public static final Block f_50073_ = register("red_mushroom", new BushBlock(p(0f).m_60910_()));
    public static final Block f_50074_ = register("gold_block", new Block(p(3.0f)));
    public static final Block f_50078_ = register("bookshelf", new Block(p(1.5f)));
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(p(2.0f)));
    public static final Block f_50080_ = register("obsidian", new Block(p(50.0f)));
    /**
     * A plain block that sets no light level and needs no support, unlike the game's torch, which
     * gives light level 14.
     */
    public static final Block f_50081_ = register("torch", new Block(p(0f).m_60910_()));
    public static final Block f_50086_ = register("oak_stairs", new StairBlock(p(2f)));
    public static final Block f_50087_ = register("chest", new ChestBlock(p(2.5f)));
    public static final Block f_50091_ = register("crafting_table", new Block(p(2.5f)));
    public static final Block f_50092_ = register("wheat", new CropBlock(p(0f).m_60910_().m_60977_()) { @Override protected ItemLike m_6404_() { return Items.f_42404_; } @Override protected ItemLike product() { return Items.f_42405_; } });
    public static final Block f_50093_ = register("farmland", new FarmBlock(p(0.6f)));
    public static final Block f_50155_ = register("ladder", new LadderBlock(p(0.4f).m_60955_()));
    public static final Block f_50164_ = register("lever", new LeverBlock(p(0.5f).m_60910_()));
    /**
     * A plain, instantly broken block here, while the game's plate has a powered property and
     * strength 0.5.
     */
    public static final Block f_50172_ = register("dark_oak_pressure_plate", new Block(p(0f).m_60910_()));
    public static final Block f_50129_ = register("clay", new Block(p(0.6f)));
    /**
     * Fences, walls, panes and bars here are plain blocks with no side-connection or waterlogged
     * properties, unlike the game's.
     */
    public static final Block f_50132_ = register("oak_fence", new Block(p(2.0f).m_60955_()));
    /**
     * Strength 2.0 here, while the game gives polished basalt 1.25.
     */
    public static final Block f_50138_ = register("polished_basalt", new RotatedPillarBlock(p(2f)));
    public static final Block f_50142_ = register("nether_portal", new Block(p(-1f).m_60910_()));
    public static final Block f_50144_ = register("jack_o_lantern", new Block(p(1.0f)));
    public static final Block f_50147_ = register("white_stained_glass", new Block(p(0.3f).m_60955_()));
    public static final Block f_50148_ = register("orange_stained_glass", new Block(p(0.3f).m_60955_()));
    public static final Block f_50208_ = register("light_gray_stained_glass", new Block(p(0.3f).m_60955_()));
    public static final Block f_50209_ = register("cyan_stained_glass", new Block(p(0.3f).m_60955_()));
    public static final Block f_50214_ = register("red_stained_glass", new Block(p(0.3f).m_60955_()));
    public static final Block f_50221_ = register("dark_oak_trapdoor", new TrapDoorBlock(p(3f).m_60955_()));
    public static final Block f_50222_ = register("stone_bricks", new Block(p(1.5f)));
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(p(1.5f)));
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(p(1.5f)));
    public static final Block f_50225_ = register("chiseled_stone_bricks", new Block(p(1.5f)));
    /**
     * Iron bars and chain get 2.0 here, while the game's strength for both is 5.0.
     */
    public static final Block f_50183_ = register("iron_bars", new Block(p(2.0f).m_60955_()));
    public static final Block f_50184_ = register("chain", new Block(p(2.0f).m_60955_()));
    /**
     * The game's glass pane has strength 0.3, not 2.0.
     */
    public static final Block f_50185_ = register("glass_pane", new Block(p(2.0f).m_60955_()));
    public static final Block f_50191_ = register("vine", new VineBlock(replaceable(p(0.2f).m_60910_().m_60977_())));
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(p(2f)));
    /**
     * The game's brewing stand has strength 0.5.
     */
    public static final Block f_50255_ = register("brewing_stand", new Block(p(2.0f).m_60955_()));
    public static final Block f_50256_ = register("cauldron", new Block(p(2.0f).m_60955_()));
    public static final Block f_50265_ = register("ender_chest", new Block(p(22.5f)));
    public static final Block f_50269_ = register("spruce_stairs", new StairBlock(p(2f)));
    public static final Block f_50274_ = register("cobblestone_wall", new Block(p(2.0f).m_60955_()));
    public static final Block f_50275_ = register("mossy_cobblestone_wall", new Block(p(2.0f).m_60955_()));
    public static final Block f_50276_ = register("flower_pot", new ShapedBlock(p(0f).m_60955_(), 5, 0, 5, 11, 6, 11));
    public static final Block f_50233_ = register("potted_poppy", new ShapedBlock(p(0f).m_60955_(), 5, 0, 5, 11, 6, 11));
    public static final Block f_50243_ = register("potted_lily_of_the_valley", new ShapedBlock(p(0f).m_60955_(), 5, 0, 5, 11, 6, 11));
    public static final Block f_50249_ = register("carrots", new CropBlock(p(0f).m_60910_().m_60977_()) { @Override protected ItemLike m_6404_() { return Items.f_42619_; } });
    public static final Block f_50250_ = register("potatoes", new CropBlock(p(0f).m_60910_().m_60977_()) { @Override protected ItemLike m_6404_() { return Items.f_42620_; } });
    /**
     * Reuses the flower pot's box, while the game's skeleton skull spans 4 to 12 across and 8
     * high, has strength 1.0 and a rotation property.
     */
    public static final Block f_50310_ = register("skeleton_skull", new ShapedBlock(p(0f).m_60955_(), 5, 0, 5, 11, 6, 11));
    /**
     * Strength 2.0 here, while the game's anvil has 5.0 and a facing property.
     */
    public static final Block f_50322_ = register("anvil", new Block(p(2.0f).m_60955_()));
    public static final Block f_50330_ = register("redstone_block", new Block(p(5.0f)));
    public static final Block f_50301_ = register("red_terracotta", new Block(p(1.25f)));
    /**
     * These stained panes get 2.0 here, while the game gives them 0.3.
     */
    public static final Block f_50363_ = register("gray_stained_glass_pane", new Block(p(2.0f).m_60955_()));
    public static final Block f_50365_ = register("cyan_stained_glass_pane", new Block(p(2.0f).m_60955_()));
    public static final Block f_50370_ = register("red_stained_glass_pane", new Block(p(2.0f).m_60955_()));
    public static final Block f_50373_ = register("dark_oak_stairs", new StairBlock(p(2f)));
    public static final Block f_50378_ = register("prismarine_bricks", new Block(p(1.5f)));
    public static final Block f_50379_ = register("dark_prismarine", new Block(p(1.5f)));
    public static final Block f_50381_ = register("prismarine_brick_stairs", new StairBlock(p(2f)));
    public static final Block f_50384_ = register("prismarine_brick_slab", new SlabBlock(p(2f)));
    public static final Block f_50386_ = register("sea_lantern", new Block(p(0.3f)));
    public static final Block f_50335_ = register("hay_block", new Block(p(0.5f)));
    public static final Block f_50336_ = register("white_carpet", new ShapedBlock(p(0.1f).m_60955_(), 0, 0, 0, 16, 1, 16));
    public static final Block f_50348_ = register("brown_carpet", new ShapedBlock(p(0.1f).m_60955_(), 0, 0, 0, 16, 1, 16));
    public static final Block f_50350_ = register("red_carpet", new ShapedBlock(p(0.1f).m_60955_(), 0, 0, 0, 16, 1, 16));
    public static final Block f_50398_ = register("oak_slab", new SlabBlock(p(2f)));
    public static final Block f_50399_ = register("spruce_slab", new SlabBlock(p(2f)));
    public static final Block f_50403_ = register("dark_oak_slab", new SlabBlock(p(2f)));
    public static final Block f_50411_ = register("stone_brick_slab", new SlabBlock(p(2f)));
    public static final Block f_50479_ = register("spruce_fence", new Block(p(2.0f).m_60955_()));
    public static final Block f_50483_ = register("dark_oak_fence", new Block(p(2.0f).m_60955_()));
    public static final Block f_50484_ = register("spruce_door", new DoorBlock(p(3f).m_60955_()));
    public static final Block f_50450_ = register("magma_block", new Block(p(0.5f)));
    public static final Block f_50453_ = register("bone_block", new Block(p(2.0f)));
    public static final Block f_50631_ = register("mossy_stone_brick_stairs", new StairBlock(p(2f)));
    public static final Block f_50605_ = register("prismarine_wall", new Block(p(2.0f).m_60955_()));
    public static final Block f_50609_ = register("stone_brick_wall", new Block(p(2.0f).m_60955_()));
    public static final Block f_50617_ = register("loom", new Block(p(2.5f)));
    public static final Block f_50618_ = register("barrel", new BarrelBlock(p(2.5f)));
    public static final Block f_50619_ = register("smoker", new Block(p(3.5f)));
    public static final Block f_50620_ = register("blast_furnace", new Block(p(3.5f)));
    public static final Block f_50621_ = register("cartography_table", new Block(p(2.5f)));
    public static final Block f_50623_ = register("grindstone", new Block(p(2.0f).m_60955_()));
    /**
     * The game's lectern has strength 2.5.
     */
    public static final Block f_50624_ = register("lectern", new Block(p(2.0f).m_60955_()));
    public static final Block f_50625_ = register("smithing_table", new Block(p(2.5f)));
    /**
     * The game's stonecutter has strength 3.5.
     */
    public static final Block f_50679_ = register("stonecutter", new Block(p(2.0f).m_60955_()));
    /**
     * The game's bell has strength 5.0.
     */
    public static final Block f_50680_ = register("bell", new Block(p(2.0f).m_60955_()));
    public static final Block f_50681_ = register("lantern", new LanternBlock(p(3.5f).m_60955_()));
    public static final Block f_50682_ = register("soul_lantern", new LanternBlock(p(3.5f).m_60955_()));
    public static final Block f_50683_ = register("campfire", new Block(p(2.0f).m_60955_()));
    /**
     * Gets no random ticks, unlike the game's berry bush, which grows on them.
     */
    public static final Block f_50685_ = register("sweet_berry_bush", new BushBlock(p(0f).m_60910_()));
    public static final Block f_50701_ = register("shroomlight", new Block(p(1.0f)));
    /**
     * The game's composter has strength 0.6 and a fill-level property.
     */
    public static final Block f_50715_ = register("composter", new Block(p(2.0f).m_60955_()));
    public static final Block f_50716_ = register("target", new Block(p(0.5f)));
    public static final Block f_50723_ = register("crying_obsidian", new Block(p(50.0f)));
    public static final Block f_50729_ = register("lodestone", new Block(p(3.5f)));
    public static final Block f_50730_ = register("blackstone", new Block(p(1.5f)));
    public static final Block f_50735_ = register("polished_blackstone_bricks", new Block(p(1.5f)));
    public static final Block f_50737_ = register("chiseled_polished_blackstone", new Block(p(1.5f)));
    public static final Block f_50738_ = register("polished_blackstone_brick_slab", new SlabBlock(p(2f)));
    public static final Block f_50711_ = register("polished_blackstone_wall", new Block(p(2.0f).m_60955_()));
    public static final Block f_152475_ = register("glow_lichen", new MultifaceBlock(replaceable(p(0.2f).m_60910_())));
    public static final Block f_152476_ = register("water_cauldron", new Block(p(2.0f).m_60955_()));
    public static final Block f_152481_ = register("dirt_path", new Block(p(0.65f)));
    public static final Block f_152490_ = register("block_152490", new Block(p(1.5f)));
    public static final Block f_152492_ = register("block_152492", new Block(p(1.5f)));
    public static final Block f_152496_ = register("tuff", new Block(p(1.5f)));
    public static final Block f_152523_ = register("candle", new CandleBlock(p(0.1f).m_60955_()));
    public static final Block f_152538_ = register("cave_vines", new CaveVinesBlock(p(0f).m_60910_().m_60977_()));
    public static final Block f_152539_ = register("cave_vines_plant", new CaveVinesBlock(p(0f).m_60910_().m_60977_()));
    public static final Block f_152540_ = register("spore_blossom", new BushBlock(p(0f).m_60910_()));
    /**
     * Strength 2.0 here, while the game's flowering azalea breaks instantly.
     */
    public static final Block f_152542_ = register("flowering_azalea", new Block(p(2.0f).m_60955_()));
    public static final Block f_152543_ = register("moss_carpet", new ShapedBlock(p(0.1f).m_60955_(), 0, 0, 0, 16, 1, 16));
    public static final Block f_152544_ = register("moss_block", new Block(p(0.1f)));
    public static final Block f_152548_ = register("hanging_roots", new BushBlock(replaceable(p(0f).m_60910_())));
    public static final Block f_152550_ = register("deepslate", new Block(p(3.0f)));
    public static final Block f_152551_ = register("cobbled_deepslate", new Block(p(3.5f)));
    /**
     * These deepslate stairs, slabs and walls get 2.0, while the game copies their base block's
     * 3.5.
     */
    public static final Block f_152552_ = register("cobbled_deepslate_stairs", new StairBlock(p(2f)));
    public static final Block f_152553_ = register("cobbled_deepslate_slab", new SlabBlock(p(2f)));
    public static final Block f_152554_ = register("cobbled_deepslate_wall", new Block(p(2.0f).m_60955_()));
    public static final Block f_152555_ = register("polished_deepslate", new Block(p(3.5f)));
    public static final Block f_152559_ = register("deepslate_tiles", new Block(p(3.5f)));
    public static final Block f_152560_ = register("deepslate_tile_stairs", new StairBlock(p(2f)));
    public static final Block f_152561_ = register("deepslate_tile_slab", new SlabBlock(p(2f)));
    /**
     * The game's lightning rod has strength 3.0.
     */
    public static final Block f_152587_ = register("lightning_rod", new Block(p(2.0f).m_60955_()));
    public static final Block f_152589_ = register("deepslate_bricks", new Block(p(3.5f)));
    public static final Block f_152590_ = register("deepslate_brick_stairs", new StairBlock(p(2f)));
    public static final Block f_152591_ = register("deepslate_brick_slab", new SlabBlock(p(2f)));
    public static final Block f_152592_ = register("deepslate_brick_wall", new Block(p(2.0f).m_60955_()));
    public static final Block f_152593_ = register("chiseled_deepslate", new Block(p(3.5f)));
    public static final Block f_152594_ = register("cracked_deepslate_bricks", new Block(p(3.5f)));
    public static final Block f_220844_ = register("mud_bricks", new Block(p(1.5f)));
    public static final Block f_220848_ = register("mangrove_stairs", new StairBlock(p(2f)));
    public static final Block f_220851_ = register("mangrove_slab", new SlabBlock(p(2f)));
    public static final Block f_220859_ = register("block_220859", new Block(p(1.5f)));
    public static final Block f_220865_ = register("mangrove_planks", new Block(p(2.0f)));
    public static final Block f_50145_ = register("cake", new CakeBlock(p(0.5f)));

    static {
        // Tag membership is fixed here in code, while the game fills tags from data packs when
        // they load.
        tag(BlockTags.f_13061_, f_50069_, f_152550_);
        tag(BlockTags.f_13106_, f_49999_, f_50000_, f_50004_, f_50005_, f_50009_, f_50046_, f_50049_);
        tag(BlockTags.f_13035_, f_50050_);
        tag(BlockTags.f_144282_, f_50069_, f_50387_, f_50652_, f_50079_, f_49996_, f_50080_, f_50222_, f_50223_, f_50224_, f_50225_,
                f_50730_, f_152496_, f_152550_, f_152551_, f_152555_, f_152559_, f_152589_, f_50074_, f_50183_, f_50322_);
        tag(BlockTags.f_144280_, f_49999_, f_50000_, f_50004_, f_50005_, f_50009_, f_50046_, f_50049_, f_50705_, f_50741_, f_50745_,
                f_50087_, f_50091_, f_50618_, f_50078_);
        tag(BlockTags.f_144283_, f_50440_, f_50493_, f_50546_, f_49994_, f_50129_, f_50093_, f_152481_);
        tag(BlockTags.f_144281_, f_50050_, f_50335_, f_152544_);
    }

    private static BlockBehaviour.Properties p(float strength) { return BlockBehaviour.Properties.m_284310_().m_60978_(strength); }

    private static BlockBehaviour.Properties replaceable(BlockBehaviour.Properties p) { p.replaceable = true; return p; }

    private static BlockBehaviour.Properties air() {
        BlockBehaviour.Properties p = replaceable(p(0f).m_60910_().m_222994_());
        p.isAir = true;
        return p;
    }

    private static Block register(String name, Block block) { return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation(name), block); }

    private static void tag(TagKey<Block> tag, Block... blocks) { for (Block b : blocks) b.tags().add(tag); }

    private static final class LiquidBlock extends Block {
        private final FlowingFluid fluid;

        /**
         * Has no level property, so every state gives the source fluid, while the game's liquid
         * block maps its level to source or flowing fluid.
         */
        LiquidBlock(FlowingFluid fluid) { super(replaceable(p(100f).m_60910_().m_222994_())); this.fluid = fluid; }

        @Override public FluidState m_5888_(BlockState state) { return fluid.m_76068_(false); }
        /**
         * Always empty, while the game's liquid block gives a solid top to entities that can stand
         * on a source fluid.
         */
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return new VoxelShape(List.of()); }
    }

    /**
     * Has none of the facing, type or waterlogged properties of the game's chest.
     */
    private static final class ChestBlock extends Block implements EntityBlock {
        ChestBlock(BlockBehaviour.Properties p) { super(p); }

        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    }

    private static final class CaveVinesBlock extends Block implements CaveVines {
        CaveVinesBlock(BlockBehaviour.Properties p) { super(p); }

        /**
         * Both cave-vine blocks register only this property, while the game's growing head block
         * also has an age property.
         */
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_152949_); }
    }

    private static final class ShapedBlock extends Block {
        private final VoxelShape shape;

        ShapedBlock(BlockBehaviour.Properties p, double x1, double y1, double z1, double x2, double y2, double z2) { super(p); shape = m_49796_(x1, y1, z1, x2, y2, z2); }

        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape; }
    }
}
