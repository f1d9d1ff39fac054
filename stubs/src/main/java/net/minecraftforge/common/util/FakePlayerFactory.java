// Stand-in for the host API net.minecraftforge.common.util.FakePlayerFactory: only what the mod calls.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private static final Map<ServerLevel, Map<GameProfile, FakePlayer>> FAKE_PLAYERS = new WeakHashMap<>();

    public static synchronized FakePlayer get(ServerLevel level, GameProfile username) {
        return FAKE_PLAYERS.computeIfAbsent(level, l -> new java.util.HashMap<>()).computeIfAbsent(username, u -> new FakePlayer(level, u));
    }
}
