// Stand-in for the host API com.mojang.datafixers.util.Either: only what the mod calls.
package com.mojang.datafixers.util;

public class Either<T, U> {
}
