// Stand-in for the host API net.minecraft.world.entity.player.Abilities: only what the mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
    public boolean f_35938_ = true;
}
