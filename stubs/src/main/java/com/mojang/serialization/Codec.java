// Stand-in for the host API com.mojang.serialization.Codec: only what the mod calls.
package com.mojang.serialization;

public class Codec<T> {
}
