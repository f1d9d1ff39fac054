// Stand-in for the host API com.mojang.brigadier.Message: only what the mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
