// Stand-in for the host API net.minecraft.network.syncher.SynchedEntityData: only what the mod calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
