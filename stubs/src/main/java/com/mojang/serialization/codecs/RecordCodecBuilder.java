// Stand-in for the host API com.mojang.serialization.codecs.RecordCodecBuilder: only what the mod calls.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
