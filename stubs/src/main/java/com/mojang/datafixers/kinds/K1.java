// Stand-in for the host API com.mojang.datafixers.kinds.K1: only what the mod calls.
package com.mojang.datafixers.kinds;

public interface K1 {
}
