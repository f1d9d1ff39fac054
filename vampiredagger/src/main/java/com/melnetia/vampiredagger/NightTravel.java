/*
 * Moves players between their current dimension and the eternal_night dimension using per-player
 * data from Vampirism.data. Going to the night, the source portal is reduced to its root block,
 * and PortalLinks maps that root to an arrival spot; a new link gets its own 128-block grid cell
 * and a freshly built arrival portal. The player's return dimension and position are recorded so
 * the trip back lands next to the source portal. Every arrival passes through safeSpot, which
 * searches nearby for standing room and otherwise builds a platform. A cooldown in the player data
 * blocks immediate re-entry.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NightTravel {
    /**
     * Key of the eternal_night dimension that serves as the far side of every portal.
     */
    public static final ResourceKey<Level> NIGHT = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("vampiredagger", "eternal_night"));

    // Walks to the lowest, west-most, north-most portal block of a frame
    public static BlockPos root(ServerLevel level, BlockPos pos) {
        // Moving down before west and north means a frame resolves to one stable root block, so
        // every block of a portal yields the same link key.
        BlockPos base = pos.m_7949_();
        while (level.m_8055_(base.m_7495_()).m_60713_(Expansion.PORTAL.get())) base = base.m_7495_();
        while (level.m_8055_(base.m_122024_()).m_60713_(Expansion.PORTAL.get())) base = base.m_122024_();
        while (level.m_8055_(base.m_122012_()).m_60713_(Expansion.PORTAL.get())) base = base.m_122012_();
        return base;
    }

    public static void travel(ServerPlayer player) {
        // Uses the block the player stands in as the portal position.
        travel(player, player.m_20183_());
    }

    public static void travel(ServerPlayer player, BlockPos portal) {
        CompoundTag data = Vampirism.data(player);
        // Travel is refused during the cooldown, while riding or carrying a passenger, and when
        // the player is dead.
        if (data.m_128451_("portalCooldown") > 0 || player.m_20159_() || player.m_20160_() || !player.m_6084_()) return;
        boolean toEarth = player.m_9236_().m_46472_().equals(NIGHT);
        ResourceKey<Level> targetKey;
        if (toEarth) {
            // A missing or unparsable stored dimension falls back to the overworld, as does a
            // stored night dimension, so the return trip never targets the night itself.
            ResourceLocation returnKey = data.m_128461_("returnDimension").isEmpty() ? null : ResourceLocation.m_135820_(data.m_128461_("returnDimension"));
            targetKey = returnKey == null ? Level.f_46428_ : ResourceKey.m_135785_(Registries.f_256858_, returnKey);
            if (targetKey.equals(NIGHT)) targetKey = Level.f_46428_;
        } else {
            targetKey = NIGHT;
        }
        ServerLevel target = player.f_8924_.m_129880_(targetKey);
        if (target == null) {
            // Shows a notice when the target dimension is not loaded on this server.
            Notices.info(player, Component.m_237115_("message.vampiredagger.no_dimension"));
            return;
        }
        BlockPos arrival;
        if (toEarth) {
            // Without a stored return position the player arrives at the target's shared spawn.
            arrival = data.m_128441_("returnX")
                    ? new BlockPos(data.m_128451_("returnX"), data.m_128451_("returnY"), data.m_128451_("returnZ"))
                    : target.m_220360_();
        } else {
            BlockPos lowerPortal = root(player.m_284548_(), portal);
            // The link key combines the source dimension and the packed root position, so each
            // distinct portal gets its own arrival point.
            String key = player.m_9236_().m_46472_().m_135782_() + "@" + lowerPortal.m_121878_();
            PortalLinks links = PortalLinks.get(target);
            CompoundTag link = links.endpoint(key);
            if (link == null) {
                int slot = links.size();
                // Each new link takes the next cell of a 16-wide grid spaced 128 blocks apart; for
                // example slot 17 starts at (128, 90, 128).
                BlockPos base = new BlockPos((slot % 16) * 128, 90, (slot / 16) * 128);
                // The arrival is three blocks north of the portal's base, which places it on the
                // platform built in front of the portal.
                arrival = makeArrivalPortal(target, findDry(target, base)).m_7918_(0, 0, -3);
                link = new CompoundTag();
                link.m_128356_("arrival", arrival.m_121878_());
                links.put(key, link);
            } else {
                arrival = BlockPos.m_122022_(link.m_128454_("arrival"));
                // Loading the chunk first makes the following sky and safety checks read real
                // blocks.
                target.m_46745_(arrival);
                // A stored arrival that is covered or no longer safe is replaced by a new portal,
                // and the link is updated.
                if (!target.m_45527_(arrival) || !safe(target, arrival)) {
                    arrival = makeArrivalPortal(target, findDry(target, arrival)).m_7918_(0, 0, -3);
                    link.m_128356_("arrival", arrival.m_121878_());
                    links.put(key, link);
                }
            }
            data.m_128359_("returnDimension", player.m_9236_().m_46472_().m_135782_().toString());
            data.m_128405_("returnX", lowerPortal.m_123341_());
            data.m_128405_("returnY", lowerPortal.m_123342_());
            // The return point is two blocks north of the portal root so the player does not come
            // back inside the portal.
            data.m_128405_("returnZ", lowerPortal.m_123343_() - 2);
        }
        arrival = safeSpot(target, arrival);
        // 100 is the number of ticks the cooldown starts at; travel refuses while it is above
        // zero.
        data.m_128405_("portalCooldown", 100);
        player.m_8999_(target, arrival.m_123341_() + 0.5, arrival.m_123342_(), arrival.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        // Clearing velocity and fall distance stops momentum or fall damage carrying over from the
        // source dimension.
        player.m_20334_(0.0, 0.0, 0.0);
        player.f_19789_ = 0.0F;
        if (!toEarth) Vampirism.infect(player);
        Vampirism.sync(player);
    }

    static boolean safe(ServerLevel level, BlockPos pos) {
        // Safe means inside the world border, air at feet and head, and a sturdy, fluid-free floor
        // that is not either of the two excluded blocks.
        return level.m_6857_().m_61937_(pos) && level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()
                && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                && level.m_8055_(pos.m_7495_()).m_60819_().m_76178_()
                && !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50450_)
                && !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50683_);
    }

    static BlockPos safeSpot(ServerLevel level, BlockPos want) {
        // x and z are kept 8 blocks inside the world border; for example with the border edge at
        // 1000 a wanted x of 995 becomes 992.
        int x = (int)Math.max(level.m_6857_().m_61955_() + 8.0, Math.min(level.m_6857_().m_61957_() - 8.0, want.m_123341_()));
        int z = (int)Math.max(level.m_6857_().m_61956_() + 8.0, Math.min(level.m_6857_().m_61958_() - 8.0, want.m_123343_()));
        // y is kept between 3 above the minimum build height and 8 below the maximum.
        BlockPos base = new BlockPos(x, Math.max(level.m_141937_() + 3, Math.min(level.m_151558_() - 8, want.m_123342_())), z);
        for (int r = 0; r <= 6; r++)
            for (int ix = -r; ix <= r; ix++)
                for (int iz = -r; iz <= r; iz++)
                    for (int iy = -2; iy <= 3; iy++)
                        if (Math.max(Math.abs(ix), Math.abs(iz)) == r) {
                            BlockPos pos = base.m_7918_(ix, iy, iz);
                            if (safe(level, pos) && level.m_45527_(pos)) return pos;
                        }
        // No safe spot nearby: build a small platform on the surface
        BlockPos surface = surface(level, base);
        // The landing is at least 2 above sea level and one above the surface, and is capped below
        // the build limit.
        BlockPos landing = new BlockPos(x, Math.min(level.m_151558_() - 8, Math.max(surface.m_123342_() + 1, level.m_5736_() + 2)), z);
        for (int ix = -2; ix <= 2; ix++)
            for (int iz = -2; iz <= 2; iz++) {
                // A 5x5 brick floor with three air blocks cleared above gives the player standing
                // room.
                level.m_46597_(landing.m_7918_(ix, -1, iz), Expansion.BRICKS.get().m_49966_());
                for (int iy = 0; iy < 3; iy++) level.m_46597_(landing.m_7918_(ix, iy, iz), Blocks.f_50016_.m_49966_());
            }
        return landing;
    }

    private static BlockPos surface(ServerLevel level, BlockPos pos) {
        level.m_46745_(pos);
        return level.m_5452_(Heightmap.Types.WORLD_SURFACE, pos);
    }

    private static BlockPos findDry(ServerLevel level, BlockPos base) {
        // Samples a 16-block grid in rings out to 128 blocks, taking the first sky-visible, safe
        // surface above sea level and at least 10 below the build limit.
        for (int r = 0; r <= 128; r += 16)
            for (int ix = -r; ix <= r; ix += 16)
                for (int iz = -r; iz <= r; iz += 16) {
                    if (Math.max(Math.abs(ix), Math.abs(iz)) != r) continue;
                    BlockPos surface = surface(level, base.m_7918_(ix, 0, iz));
                    if (surface.m_123342_() > level.m_5736_() && surface.m_123342_() < level.m_151558_() - 10 && safe(level, surface) && level.m_45527_(surface)) return surface;
                }
        BlockPos surface = surface(level, base);
        // With no dry spot found, the base column is used at least 3 above sea level.
        return new BlockPos(base.m_123341_(), Math.max(surface.m_123342_() + 1, level.m_5736_() + 3), base.m_123343_());
    }

    public static BlockPos makeArrivalPortal(ServerLevel level, BlockPos want) {
        int floor = want.m_123342_();
        for (int ix = -4; ix <= 4; ix++)
            for (int iz = -4; iz <= 3; iz++) floor = Math.max(floor, surface(level, want.m_7918_(ix, 0, iz)).m_123342_());
        BlockPos base = new BlockPos(want.m_123341_(), Math.min(floor, level.m_151558_() - 7), want.m_123343_());
        for (int ix = -4; ix <= 4; ix++)
            for (int iz = -4; iz <= 3; iz++) {
                // The brick floor and six blocks of air clear a room for the frame.
                level.m_46597_(base.m_7918_(ix, -1, iz), Expansion.BRICKS.get().m_49966_());
                for (int iy = 0; iy < 6; iy++) level.m_46597_(base.m_7918_(ix, iy, iz), Blocks.f_50016_.m_49966_());
            }
        for (int ix = -2; ix <= 2; ix++)
            for (int iy = 0; iy <= 5; iy++) {
                // A 5 wide, 6 tall frame in the z = 0 plane with brick edges and a 3x4 portal
                // interior, matching the portal block's default X axis.
                boolean frame = Math.abs(ix) == 2 || iy == 0 || iy == 5;
                level.m_46597_(base.m_7918_(ix, iy, 0), frame ? Expansion.BRICKS.get().m_49966_() : Expansion.PORTAL.get().m_49966_());
            }
        // Two extra blocks stand one block north of the frame, at x offsets -3 and 3.
        for (int ix : new int[]{-3, 3}) level.m_46597_(base.m_7918_(ix, 0, -1), Blocks.f_50682_.m_49966_());
        // The returned base is the bottom centre of the frame; callers offset it to stand on the
        // platform.
        return base;
    }
}
