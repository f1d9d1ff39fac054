// Stand-in for the host API net.minecraft.server.ServerScoreboard: only what the mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.scores.PlayerTeam;

public class ServerScoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam();
        teams.put(name, team);
        return team;
    }
    public void m_83475_(PlayerTeam team) {
        teams.values().remove(team);
        teamsByPlayer.values().removeIf(t -> t == team);
    }
    /**
     * The team's own member set is left unchanged here, unlike the game, which also drops the
     * player from any earlier team.
     */
    public boolean m_6546_(String player, PlayerTeam team) {
        teamsByPlayer.put(player, team);
        return true;
    }
    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
}
