/*
 * Builds a wolf settlement as a world-generation feature around a ground-level center column,
 * using a random quarter-turn rotation. The place method first checks the terrain for seven hut
 * plots, a walking route from each hut door to the center, two crop fields and two barns. Any
 * failed check returns false before a single block is written. After that it writes the routes,
 * the huts (through build, then house or tent), a center patch, the fields, the barns and the
 * markers, and finally passes the spawn points to SiteStructure.spawn. Every hut and barn cell
 * goes through offset and set, so local coordinates and block facings turn together with the plot
 * rotation.
 */
package com.melnetia.vampiredagger;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class WolfSettlement extends Feature<NoneFeatureConfiguration> {
   public WolfSettlement() {
      super(NoneFeatureConfiguration.f_67815_);
   }

   /**
    * Hut layout in the settlement's local frame: x and z place it relative to the center, rx and
    * rz are half-widths out to the walls, and facing is added to the settlement rotation. style
    * picks material variants: houses use 0 to 2, and tents index a four-entry cloth array, so tent
    * styles must stay within 0 to 3.
    */
   record Hut(int x, int z, int rx, int rz, boolean tent, Rotation facing, int style) {
   }

   /**
    * Order matters: plots are added in this order, so the spawns use indices 0 to 2 for the three
    * houses and 3 to 6 for the tents.
    */
   static final List<Hut> HUTS = List.of(
      new Hut(-14, -7, 3, 4, false, Rotation.CLOCKWISE_90, 0),
      new Hut(14, -8, 4, 5, false, Rotation.COUNTERCLOCKWISE_90, 1),
      new Hut(0, -19, 3, 3, false, Rotation.CLOCKWISE_180, 2),
      new Hut(-12, 13, 2, 3, true, Rotation.NONE, 0),
      new Hut(11, 14, 3, 4, true, Rotation.NONE, 1),
      new Hut(-22, 4, 2, 3, true, Rotation.CLOCKWISE_90, 2),
      new Hut(23, 5, 2, 4, true, Rotation.COUNTERCLOCKWISE_90, 3)
   );

   /**
    * A hut that has been resolved to a world origin, whose y is the highest ground in its
    * footprint, and an absolute rotation.
    */
   record Plot(Hut hut, BlockPos origin, Rotation rotation) {
   }

   /**
    * Rotates the local offset about base and then adds it. For example, (3, 0, 4) turned
    * CLOCKWISE_90 becomes (-4, 0, 3).
    */
   static BlockPos offset(BlockPos base, int x, int y, int z, Rotation rotation) {
      return base.m_121955_(new BlockPos(x, y, z).m_7954_(rotation));
   }

   /**
    * Reads the OCEAN_FLOOR_WG heightmap, which returns the y just above the top solid block, so
    * the surface block is at y - 1, as the callers assume.
    */
   static int ground(WorldGenLevel level, int x, int z) {
      return level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
   }

   /**
    * Accepts y only strictly above the level's lower bound and more than 12 below its upper bound,
    * and only if the fluid states at y and y - 1 are both empty.
    */
   static boolean dry(WorldGenLevel level, int x, int y, int z) {
      return y > level.m_5736_() && y < level.m_151558_() - 12 && level.m_6425_(new BlockPos(x, y, z)).m_76178_() && level.m_6425_(new BlockPos(x, y - 1, z)).m_76178_();
   }

   public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
      WorldGenLevel level = context.m_159774_();
      BlockPos raw = context.m_159777_();
      // Picks one of the four rotations uniformly, and every local offset below turns with it.
      Rotation rotation = Rotation.values()[context.m_225041_().m_188503_(4)];
      int centerY = ground(level, raw.m_123341_(), raw.m_123343_());
      if (!dry(level, raw.m_123341_(), centerY, raw.m_123343_())) {
         return false;
      }
      BlockPos center = new BlockPos(raw.m_123341_(), centerY, raw.m_123343_());
      java.util.ArrayList<Plot> plots = new java.util.ArrayList<>();
      java.util.LinkedHashMap<BlockPos, Integer> routes = new java.util.LinkedHashMap<>();
      // For each hut, the footprint plus a one-block margin must be dry, within 5 of centerY, and
      // spread no more than 3 vertically. The floor is set at the highest column, and build later
      // fills the lower ones.
      for (Hut hut : HUTS) {
         BlockPos point = offset(center, hut.x(), 0, hut.z(), rotation);
         Rotation facing = rotation.m_55952_(hut.facing());
         int min = Integer.MAX_VALUE;
         int max = Integer.MIN_VALUE;
         for (int x = -hut.rx() - 1; x <= hut.rx() + 1; x++) {
            for (int z = -hut.rz() - 1; z <= hut.rz() + 1; z++) {
               BlockPos q = offset(point, x, 0, z, facing);
               int y = ground(level, q.m_123341_(), q.m_123343_());
               if (!dry(level, q.m_123341_(), y, q.m_123343_()) || Math.abs(y - centerY) > 5) {
                  return false;
               }
               min = Math.min(min, y);
               max = Math.max(max, y);
            }
         }
         if (max - min > 3) {
            return false;
         }
         BlockPos origin = new BlockPos(point.m_123341_(), max, point.m_123343_());
         plots.add(new Plot(hut, origin, facing));
         // The door point is two cells in front of the front wall along local -z, just outside the
         // cleared margin ring, so building the hut does not overwrite the route's first cell.
         BlockPos door = offset(origin, 0, 0, -hut.rz() - 2, facing);
         int dx = center.m_123341_() - door.m_123341_();
         int dz = center.m_123343_() - door.m_123343_();
         // The route is sampled at steps + 1 points, with steps being the Chebyshev distance. For
         // example, with dx=6 and dz=-3, step i=1 rounds z by Math.round(-0.5)=0 and step i=2
         // moves z by -1. If steps is 0, 0/0 gives NaN, which rounds to 0, so only the door cell
         // is used.
         int steps = Math.max(Math.abs(dx), Math.abs(dz));
         int previous = ground(level, door.m_123341_(), door.m_123343_());
         // The ground at the door must be within one block of the hut floor.
         if (Math.abs(previous - max) > 1) {
            return false;
         }
         for (int i = 0; i <= steps; i++) {
            int x = door.m_123341_() + (int)Math.round((double)dx * (double)i / (double)steps);
            int z = door.m_123343_() + (int)Math.round((double)dz * (double)i / (double)steps);
            int y = ground(level, x, z);
            // Each route cell must be dry and at most one block above or below the previous cell,
            // so the route can be walked.
            if (!dry(level, x, y, z) || Math.abs(y - previous) > 1) {
               return false;
            }
            previous = y;
            // Keys use y=0, so routes from different huts that cross merge into one column and the
            // later height wins. The LinkedHashMap keeps the placement order.
            routes.put(new BlockPos(x, 0, z), y);
         }
      }
      java.util.ArrayList<BlockPos> farms = new java.util.ArrayList<>();
      // Two 7x7 fields at local (-5, 7) and (6, 5). Only the field centers are rotated; the inner
      // scan runs along world axes, as in farm. Each cell must be within 4 of centerY, and the
      // field may vary by at most 1.
      for (int fx : new int[]{-5, 6}) {
         BlockPos at = offset(center, fx, 0, fx < 0 ? 7 : 5, rotation);
         int min = 320;
         int max = -64;
         for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
               int y = ground(level, at.m_123341_() + x, at.m_123343_() + z);
               if (!dry(level, at.m_123341_() + x, y, at.m_123343_() + z) || Math.abs(y - centerY) > 4) {
                  return false;
               }
               min = Math.min(min, y);
               max = Math.max(max, y);
            }
         }
         if (max - min > 1) {
            return false;
         }
         farms.add(new BlockPos(at.m_123341_(), max, at.m_123343_()));
      }
      java.util.ArrayList<BlockPos> barns = new java.util.ArrayList<>();
      // Two barns at local (±10, 29) with a rotated 11x13 footprint. Each cell must be within 5 of
      // centerY, and the barn floor may vary by at most 1.
      for (int bx : new int[]{-10, 10}) {
         BlockPos at = offset(center, bx, 0, 29, rotation);
         int min = 320;
         int max = -64;
         for (int x = -5; x <= 5; x++) {
            for (int z = -6; z <= 6; z++) {
               BlockPos q = offset(at, x, 0, z, rotation);
               int y = ground(level, q.m_123341_(), q.m_123343_());
               if (!dry(level, q.m_123341_(), y, q.m_123343_()) || Math.abs(y - centerY) > 5) {
                  return false;
               }
               min = Math.min(min, y);
               max = Math.max(max, y);
            }
         }
         if (max - min > 1) {
            return false;
         }
         barns.add(new BlockPos(at.m_123341_(), max, at.m_123343_()));
      }
      // The first write. Everything before this point only reads the level, so rejecting the site
      // leaves it untouched.
      for (Map.Entry<BlockPos, Integer> e : routes.entrySet()) {
         // Each route cell replaces the surface block below the stored height and clears three
         // blocks above it for headroom.
         BlockPos pos = new BlockPos(e.getKey().m_123341_(), e.getValue() - 1, e.getKey().m_123343_());
         level.m_7731_(pos, Blocks.f_50546_.m_49966_(), 2);
         for (int y = 1; y <= 3; y++) {
            level.m_7731_(pos.m_6630_(y), Blocks.f_50016_.m_49966_(), 2);
         }
      }
      // Huts are built after the routes, so route cells inside a footprint are overwritten by
      // floors.
      for (Plot plot : plots) {
         build(level, plot);
      }
      // A 5x5 patch along world axes: cells with |x|+|z| < 3 form a diamond of one block type and
      // the outer cells another. A cell is only placed if it is within 2 of centerY and dry.
      for (int x = -2; x <= 2; x++) {
         for (int z = -2; z <= 2; z++) {
            int y = ground(level, center.m_123341_() + x, center.m_123343_() + z);
            if (Math.abs(y - centerY) <= 2 && dry(level, center.m_123341_() + x, y, center.m_123343_() + z)) {
               level.m_7731_(new BlockPos(center.m_123341_() + x, y - 1, center.m_123343_() + z), (Math.abs(x) + Math.abs(z) < 3 ? Blocks.f_49994_ : Blocks.f_50546_).m_49966_(), 2);
            }
         }
      }
      for (BlockPos field : farms) {
         farm(level, field);
      }
      // The first barn gets cows and the second gets pigs.
      for (int i = 0; i < barns.size(); i++) {
         barn(level, barns.get(i), rotation, i == 0);
      }
      // Two-block stacks at world offsets (4, ±3) from the center; these are not rotated.
      for (int dz : new int[]{-3, 3}) {
         level.m_7731_(center.m_7918_(4, 0, dz), Blocks.f_50479_.m_49966_(), 2);
         level.m_7731_(center.m_7918_(4, 1, dz), Blocks.f_50336_.m_49966_(), 2);
      }
      level.m_7731_(center.m_7918_(3, 0, 0), Expedition.b("wolf_ribbon").m_49966_(), 2);
      level.m_7731_(center, Blocks.f_50683_.m_49966_(), 2);
      // Index 2 is the third HUTS entry. Its spawn point is moved one cell inward from the origin
      // along local -z.
      Plot envoy = plots.get(2);
      SiteStructure.spawn(level, offset(envoy.origin(), 0, 0, -1, envoy.rotation()), "pack_envoy", -1);
      SiteStructure.spawn(level, plots.get(1).origin(), "werewolf_alpha", 0, farms.get(1));
      SiteStructure.spawn(level, plots.get(0).origin(), "werewolf_tracker", 0, farms.get(0));
      // Tents at odd indices 3 and 5 get one name and those at even indices 4 and 6 the other. The
      // field passed is chosen by the same parity.
      for (int i = 3; i < plots.size(); i++) {
         SiteStructure.spawn(level, plots.get(i).origin(), i % 2 == 0 ? "werewolf_claw" : "werewolf_female", 0, farms.get(i % 2));
      }
      return true;
   }

   /**
    * A fixed 11x13 Hut is wrapped in a Plot so that set and put rotate the barn like any hut. The
    * front half (z < 0) is a low one-block perimeter, and the back half has three-high walls and a
    * roof.
    */
   static void barn(WorldGenLevel level, BlockPos origin, Rotation rotation, boolean cows) {
      Plot plot = new Plot(new Hut(0, 0, 5, 6, false, Rotation.NONE, 0), origin, rotation);
      for (int x = -5; x <= 5; x++) {
         for (int z = -6; z <= 6; z++) {
            BlockPos at = offset(origin, x, 0, z, rotation);
            int y = ground(level, at.m_123341_(), at.m_123343_());
            // Fills from the column's surface up to just under the floor, so sloping ground is
            // raised level with the origin.
            for (int height = y - 1; height < origin.m_123342_() - 1; height++) {
               level.m_7731_(new BlockPos(at.m_123341_(), height, at.m_123343_()), Blocks.f_50493_.m_49966_(), 2);
            }
            put(level, plot, x, -1, z, z > 0 ? Blocks.f_50741_ : Blocks.f_50546_);
            for (int height = 0; height < 8; height++) put(level, plot, x, height, z, Blocks.f_50016_);
            if (Math.abs(x) == 5 || Math.abs(z) == 6) {
               if (z < 0) {
                  put(level, plot, x, 0, z, Blocks.f_50479_);
               } else {
                  for (int height = 0; height < 3; height++) {
                     put(level, plot, x, height, z, Math.abs(x) == 5 && z == 6 ? Blocks.f_50000_ : Blocks.f_50741_);
                  }
               }
            }
            if (z >= 0) {
               // Integer division steps the roof: |x| of 5 or 4 gives 3, 3 or 2 gives 4, and 1 or
               // 0 gives 5.
               int roof = 3 + (5 - Math.abs(x)) / 2;
               set(level, plot, x, roof, z, Blocks.f_50399_.m_49966_());
               // The back gable end is filled from the wall top up to the roof line.
               if (z == 6) for (int height = 3; height < roof; height++) put(level, plot, x, height, z, Blocks.f_50741_);
            }
         }
      }
      // The door sits in the front perimeter. It faces NORTH in local terms and set rotates it.
      for (int height = 0; height < 2; height++) {
         set(level, plot, 0, height, -6, Blocks.f_50484_.m_49966_()
            .m_61124_(DoorBlock.f_52726_, Direction.NORTH)
            .m_61124_(DoorBlock.f_52730_, height == 0 ? DoubleBlockHalf.LOWER : DoubleBlockHalf.UPPER));
      }
      for (int x : new int[]{-4, 4}) {
         for (int z : new int[]{4, 5}) put(level, plot, x, 0, z, Blocks.f_50335_);
         put(level, plot, x, 0, 0, Blocks.f_50000_);
         put(level, plot, x, 1, 0, Blocks.f_50681_);
      }
      for (int x : new int[]{-1, 1}) {
         // Two animals at local (±1, 2) in the walled half, with the barn origin passed along.
         SiteStructure.spawn(level, offset(origin, x, 0, 2, rotation), cows ? "minecraft:cow" : "minecraft:pig", -1, origin);
      }
   }

   /**
    * Builds a 7x7 field along world axes, raised level with origin.y like the hut floors. The
    * border ring gets one surface block and the interior another.
    */
   static void farm(WorldGenLevel level, BlockPos origin) {
      for (int x = -3; x <= 3; x++) {
         for (int z = -3; z <= 3; z++) {
            BlockPos pos = origin.m_7918_(x, 0, z);
            int y = ground(level, pos.m_123341_(), pos.m_123343_());
            for (int height = y - 1; height < origin.m_123342_() - 1; height++) {
               level.m_7731_(new BlockPos(pos.m_123341_(), height, pos.m_123343_()), Blocks.f_50493_.m_49966_(), 2);
            }
            boolean edge = Math.abs(x) == 3 || Math.abs(z) == 3;
            level.m_7731_(pos.m_7495_(), (edge ? Blocks.f_50546_ : Blocks.f_50093_).m_49966_(), 2);
            for (int height = 0; height < 4; height++) level.m_7731_(pos.m_6630_(height), Blocks.f_50016_.m_49966_(), 2);
            if (!edge && (x != 0 || z != 0)) {
               // Crops are chosen by the sign of x. The stage is floorMod(x+z, 3), in the range
               // 0..2; for example, x=-2, z=1 gives floorMod(-1, 3)=2. The center cell is left
               // empty.
               CropBlock crop = x < 0 ? (CropBlock)Blocks.f_50092_ : x > 0 ? (CropBlock)Blocks.f_50249_ : (CropBlock)Blocks.f_50250_;
               level.m_7731_(pos, crop.m_52289_(Math.floorMod(x + z, 3)), 2);
            }
         }
      }
      // The center surface block is replaced by a slab whose boolean property is set to true.
      level.m_7731_(origin.m_7495_(), Blocks.f_50398_.m_49966_().m_61124_(SlabBlock.f_56354_, true), 2);
      level.m_7731_(origin.m_7918_(3, 0, 3), Blocks.f_50715_.m_49966_(), 2);
   }

   static void set(WorldGenLevel level, Plot plot, int x, int y, int z, BlockState state) {
      // Rotates both the local position and the block state, so directional properties such as
      // stair, door and bed facing follow the plot rotation.
      level.m_7731_(offset(plot.origin(), x, y, z, plot.rotation()), state.m_60717_(plot.rotation()), 2);
   }

   static void put(WorldGenLevel level, Plot plot, int x, int y, int z, Block block) {
      set(level, plot, x, y, z, block.m_49966_());
   }

   /**
    * Levels the footprint plus margin up to the floor, lays a floor layer at y=-1, and clears ten
    * blocks above. It then lets tent or house add the structure.
    */
   static void build(WorldGenLevel level, Plot plot) {
      Hut hut = plot.hut();
      int rx = hut.rx();
      int rz = hut.rz();
      for (int x = -rx - 1; x <= rx + 1; x++) {
         for (int z = -rz - 1; z <= rz + 1; z++) {
            BlockPos q = offset(plot.origin(), x, 0, z, plot.rotation());
            int base = ground(level, q.m_123341_(), q.m_123343_());
            for (int y = base - 1; y < plot.origin().m_123342_() - 1; y++) level.m_7731_(new BlockPos(q.m_123341_(), y, q.m_123343_()), Blocks.f_50493_.m_49966_(), 2);
            put(level, plot, x, -1, z, hut.tent() ? Blocks.f_50546_ : Blocks.f_50079_);
            for (int y = 0; y <= 9; y++) put(level, plot, x, y, z, Blocks.f_50016_);
         }
      }
      if (hut.tent()) tent(level, plot);
      else house(level, plot);
      // The threshold cell in the front margin row is written last, so it replaces the floor block
      // there.
      put(level, plot, 0, -1, -rz - 1, hut.tent() ? Blocks.f_50546_ : Blocks.f_50741_);
   }

   static void house(WorldGenLevel level, Plot plot) {
      Hut hut = plot.hut();
      int rx = hut.rx();
      int rz = hut.rz();
      Block planks = hut.style() == 2 ? Blocks.f_50705_ : Blocks.f_50741_;
      for (int x = -rx; x <= rx; x++) {
         for (int z = -rz; z <= rz; z++) {
            put(level, plot, x, -1, z, planks);
            if (Math.abs(x) == rx || Math.abs(z) == rz) {
               // Walls are four high, and corner columns use a different block from the planks.
               for (int y = 0; y < 4; y++) put(level, plot, x, y, z, Math.abs(x) == rx && Math.abs(z) == rz ? Blocks.f_50005_ : planks);
            }
         }
      }
      for (int x : new int[]{-rx, rx}) {
         // Window cells at y=2 on the side walls, at local z ±1.
         for (int z : new int[]{-1, 1}) put(level, plot, x, 2, z, Blocks.f_50185_);
      }
      for (int x : new int[]{-rx, rx}) {
         for (int z = -rz; z <= rz; z++) put(level, plot, x, 3, z, Blocks.f_50000_);
      }
      for (int x = -rx - 1; x <= rx + 1; x++) {
         for (int z = -rz - 1; z <= rz + 1; z++) {
            // Roof height is 4 + rx - |x|, so it peaks at x=0 and overhangs one cell past the
            // walls. For rx=3, the ridge is at 7 and the eaves at |x|=4 sit at 3.
            int y = 4 + rx - Math.abs(x);
            if (x == 0) set(level, plot, x, y, z, Blocks.f_50399_.m_49966_());
            else set(level, plot, x, y, z, Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, x < 0 ? Direction.EAST : Direction.WEST));
            // The front and back gable walls are filled from y=4 up to the roof line.
            if (Math.abs(z) == rz) for (int yy = 4; yy < y; yy++) put(level, plot, x, yy, z, planks);
         }
      }
      for (int y = 0; y < 2; y++) {
         set(level, plot, 0, y, -rz, Blocks.f_50484_.m_49966_()
            .m_61124_(DoorBlock.f_52726_, Direction.NORTH)
            .m_61124_(DoorBlock.f_52730_, y == 0 ? DoubleBlockHalf.LOWER : DoubleBlockHalf.UPPER));
      }
      set(level, plot, 1, 0, -rz - 1, Blocks.f_50681_.m_49966_());
      // The bed goes in the back-left interior corner, and its block is chosen by style.
      bed(level, plot, -rx + 1, rz - 1, hut.style() == 1 ? Blocks.f_50028_ : Blocks.f_50026_);
      put(level, plot, rx - 1, 0, rz - 1, hut.style() == 0 ? Blocks.f_50619_ : hut.style() == 1 ? Blocks.f_50621_ : Blocks.f_50091_);
      put(level, plot, rx - 1, 0, rz - 2, Blocks.f_50618_);
      put(level, plot, -rx + 1, 0, -rz + 1, Blocks.f_50087_);
      // Loot table vampiredagger:chests/wolf_den is set with a seed taken from the chest's packed
      // position. This only happens when the block there is a ChestBlockEntity.
      BlockPos chest = offset(plot.origin(), -rx + 1, 0, -rz + 1, plot.rotation());
      if (level.m_7702_(chest) instanceof ChestBlockEntity be) {
         be.m_59626_(new net.minecraft.resources.ResourceLocation("vampiredagger", "chests/wolf_den"), chest.m_121878_());
      }
      // Style 1 gets a second bed and a block at the back center.
      if (hut.style() == 1) {
         bed(level, plot, rx - 2, rz - 1, Blocks.f_50021_);
         put(level, plot, 0, 0, rz - 1, Blocks.f_50078_);
      }
      // Style 0 adds two blocks outside the east wall, in the margin column.
      if (hut.style() == 0) {
         put(level, plot, rx + 1, 0, rz, Blocks.f_50335_);
         put(level, plot, rx + 1, 0, rz - 1, Blocks.f_50715_);
      }
   }

   static void tent(WorldGenLevel level, Plot plot) {
      Hut hut = plot.hut();
      int rx = hut.rx();
      int rz = hut.rz();
      // The style value indexes this four-entry array, so tents need a style from 0 to 3.
      Block cloth = new Block[]{Blocks.f_50106_, Blocks.f_50101_, Blocks.f_50107_, Blocks.f_50102_}[hut.style()];
      for (int x = -rx; x <= rx; x++) {
         for (int z = -rz; z <= rz; z++) {
            // The cloth roof peaks at x=0. For rx=2, the heights are 3 at x=0, 2 at ±1 and 1 at
            // ±2. Only the back end (z=rz) is closed down to the ground, and the front stays open.
            int roof = 1 + rx - Math.abs(x);
            put(level, plot, x, roof, z, cloth);
            if (z == rz) for (int y = 0; y < roof; y++) put(level, plot, x, y, z, cloth);
         }
      }
      for (int x : new int[]{-rx, rx}) {
         for (int z : new int[]{-rz, rz}) put(level, plot, x, 0, z, Blocks.f_50479_);
      }
      bed(level, plot, -rx + 1, rz - 1, Blocks.f_50026_);
      put(level, plot, rx - 1, 0, rz - 1, Blocks.f_50618_);
      set(level, plot, 0, 0, 0, Blocks.f_50348_.m_49966_());
      set(level, plot, rx + 1, 0, -rz, Blocks.f_50681_.m_49966_());
   }

   /**
    * The foot goes at (x, z) and the head one cell toward local -z, the door side. Both face NORTH
    * before set rotates them.
    */
   static void bed(WorldGenLevel level, Plot plot, int x, int z, Block bed) {
      set(level, plot, x, 0, z, bed.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.FOOT));
      set(level, plot, x, 0, z - 1, bed.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.HEAD));
   }

}
