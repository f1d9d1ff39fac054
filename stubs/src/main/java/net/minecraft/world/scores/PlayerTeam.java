// Stand-in for the host API net.minecraft.world.scores.PlayerTeam: only what the mod calls.
package net.minecraft.world.scores;

public class PlayerTeam {
}
