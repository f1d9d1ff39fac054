// Stand-in for the host API com.mojang.brigadier.context.StringRange: only what the mod calls.
package com.mojang.brigadier.context;

public record StringRange(int getStart, int getEnd) {
    public String get(String input) { return input.substring(getStart, getEnd); }
}
