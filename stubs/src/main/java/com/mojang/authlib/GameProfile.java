// Stand-in for the host API com.mojang.authlib.GameProfile: only what the mod calls.
package com.mojang.authlib;

public class GameProfile {
}
