// Stand-in for the host API net.minecraft.util.FormattedCharSequence: only what the mod calls.
package net.minecraft.util;

public class FormattedCharSequence {
}
