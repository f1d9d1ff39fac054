/*
 * Game tests for three generated features, each using the empty template and ending with m_177412_
 * once every assertion has passed. The first builds a wall in each horizontal direction and checks
 * that EchoWorking.build places a barrel cache exactly once. The second reads each
 * GothicUndercroft blueprint from its saved piece tag and searches for a walkable route from the
 * lowest ladder to the chest. The third renders one column of a CastleStructure piece and checks
 * the quest block there.
 */
package com.melnetia.vampiredagger;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class GothicGameTests {
    @GameTest(m_177046_ = "empty")
    public static void cacheTurnsWithTheWallAndLeavesThePassageOpen(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // The wall stands 13 steps out along dir and runs five blocks across, at offsets -2..2
            // along dir.m_122427_. Each wall cell is two high, and the cell on the approach side
            // is set to f_50016_.
            BlockPos p = h.m_177449_(new BlockPos(3, 3, 3)).m_5484_(dir, 12); BlockPos wall=p.m_121945_(dir);
            for(int i=-2;i<=2;i++){ BlockPos q=wall.m_5484_(dir.m_122427_(),i);
                l.m_46597_(q,Blocks.f_50069_.m_49966_()); l.m_46597_(q.m_7494_(),Blocks.f_50069_.m_49966_()); l.m_46597_(q.m_121945_(dir.m_122424_()),Blocks.f_50016_.m_49966_());}
            // A BarrelBlockEntity is expected at this spot behind the wall after the build.
            BlockPos back=wall.m_121945_(dir); l.m_46597_(back,Blocks.f_152550_.m_49966_());
            h.m_246336_(EchoWorking.build(l,p,dir,1,583L),"valid dry cache");
            h.m_246336_(l.m_8055_(wall).m_60713_(Blocks.f_152593_)&&l.m_46859_(p),"seal is visible from open approach");
            h.m_246336_(l.m_7702_(back) instanceof BarrelBlockEntity b&&b.m_187482_().m_128461_("LootTable").equals("vampiredagger:chests/echo_herbalist"),"herbalist's cache carries its loot table");
            // With the same arguments and seed 583 again, build must now return false.
            h.m_246336_(!EchoWorking.build(l,p,dir,1,583L),"no refill on second placement");
        } h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void gothicVaultsKeepAPathAndDistinctTreasure(GameTestHelper h) {
        int k = 0;
        for (String id : GothicUndercroft.IDS) {
            StructureStart start = Alpha12GameTests.generate(h, id); h.m_246336_(start.m_73603_(), "valid " + id);
            StructurePiece piece = start.m_73602_().get(0);
            CompoundTag n = piece.m_192644_(StructurePieceSerializationContext.m_192770_(h.m_177100_())).m_128469_("Blueprint");
            ListTag pal = n.m_128437_("Palette", 10), cells = n.m_128437_("Blocks", 10); Map<BlockPos,String> map=new HashMap<>();
            BlockPos chest=null, ladder=null; String table="";
            // Each Blocks entry holds a packed Pos and an index into Palette. The map pairs every
            // position with its block Name, so the search below can test neighbours without
            // touching the world.
            for(int i=0;i<cells.size();i++){ CompoundTag b=cells.m_128728_(i); BlockPos p=BlockPos.m_122022_(b.m_128454_("Pos")); String block=pal.m_128728_(b.m_128451_("State")).m_128461_("Name"); map.put(p,block);
                if(block.equals("minecraft:chest")){chest=p; table=b.m_128469_("BlockEntity").m_128461_("LootTable");}
                // Keeps the ladder with the smallest y, which is where the path search starts.
                if(block.equals("minecraft:ladder")&&(ladder==null||ladder.m_123342_()>p.m_123342_()))ladder=p;
            }
            h.m_246336_(ladder!=null&&chest!=null&&"minecraft:air".equals(map.get(chest.m_7494_())),"open lid and entrance "+id);
            // k advances once per id, so IDS must list its rooms in the order of these four
            // suffixes; a fifth id would index past the array.
            h.m_246336_(table.endsWith((new String[]{"estate_reliquary","echo_herbalist","estate_archive","estate_watch"})[k++]),"room-specific loot "+id);
            HashSet<BlockPos> seen=new HashSet<>(); ArrayDeque<BlockPos>q=new ArrayDeque<>(); q.add(ladder); seen.add(ladder); boolean found=false;
            // Breadth-first search from the ladder: a neighbour is entered only when it and the
            // cell above are air, and the cell below is in the blueprint and not air. It succeeds
            // once a cell has m_123333_ distance 1 to the chest.
            while(!q.isEmpty()){BlockPos p=q.remove(); if(p.m_123333_(chest)==1){found=true;break;} for(Direction dir:Direction.Plane.HORIZONTAL){BlockPos v=p.m_121945_(dir); if("minecraft:air".equals(map.get(v))&&"minecraft:air".equals(map.get(v.m_7494_()))&&map.containsKey(v.m_7495_())&&!"minecraft:air".equals(map.get(v.m_7495_()))&&seen.add(v))q.add(v);}}
            h.m_246336_(found,"walk from shaft to reward "+id);
        } h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 1000)
    public static void bridgeRetainsThirdTollClue(GameTestHelper h) {
        ServerLevel l = h.m_177100_(); int ox = 800, oz = 800, oy = 100;
        // With ox=800 and oz=800, the checked column is x=804, z=732, which lies in chunk (804>>4,
        // 732>>4) = (50, 45).
        int x = ox + 4, z = oz - 68; ChunkPos cp = new ChunkPos(x >> 4, z >> 4);
        l.m_6325_(cp.f_45578_, cp.f_45579_); ChunkGenerator gen = l.m_7726_().m_8481_();
        gen.m_223235_(ox, z, Heightmap.Types.WORLD_SURFACE_WG, l, l.m_7726_().m_214994_());
        // The clip box is a single column spanning the full level height, which limits the piece's
        // m_213694_ call to that one column.
        BoundingBox clip = new BoundingBox(x, l.m_141937_(), z, x, l.m_151558_() - 1, z);
        new CastleStructure.Piece(ox, oy, oz).m_213694_(l, l.m_215010_(), gen, l.f_46441_, clip, cp, BlockPos.f_121853_);
        h.m_246336_(l.m_8055_(new BlockPos(x, oy, z)).m_60713_(Expedition.block("water_step")), "The final bridge pass must retain the quest stone");
        h.m_246336_(l.m_8055_(new BlockPos(x, oy - 1, z)).m_60713_(Blocks.f_152589_), "Clue sits on bridge paving");
        h.m_177412_();
    }
}
