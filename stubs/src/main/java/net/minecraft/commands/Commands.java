// Stand-in for the host API net.minecraft.commands.Commands: only what the mod calls.
package net.minecraft.commands;

public class Commands {
}
