/*
 * Builds, when the class loads, a lookup from WorldGenLevel Method objects to a fixed Operation.
 * Each binding calls exactly one level method on a throwaway proxy whose handler records the
 * Method that arrived. The arguments are null or zero because the handler never reads them.
 * operation() is the lookup callers use, and it throws for any method that was not bound.
 */
package com.melnetia.vampiredagger;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.level.WorldGenLevel;

/**
 * Maps the WorldGenLevel methods used by blueprint recording to operations, found by calling each
 * one once on a probing proxy.
 */
final class BlueprintCalls {
  /**
   * One constant per bound method. The size check in create relies on each constant being bound
   * exactly once.
   */
  enum Operation {
    SEED,
    SEA_LEVEL,
    MIN_Y,
    MAX_Y,
    HEIGHT,
    HEIGHT_AT,
    BLOCK_STATE,
    FLUID_STATE,
    EMPTY,
    BLOCK_ENTITY,
    RANDOM,
    SET_BLOCK
  }

  /**
   * Immutable. Keys compare by Method.equals, so a Method reached through a proxy of a
   * subinterface that inherits the same declaration finds the same entry (see
   * BlueprintDispatchGameTests).
   */
  static final Map<Method, Operation> OPERATIONS = create();

  private static Map<Method, Operation> create() {
    Map<Method, Operation> calls = new HashMap<>();
    bind(calls, Operation.SEED, WorldGenLevel::m_7328_);
    bind(calls, Operation.SEA_LEVEL, WorldGenLevel::m_5736_);
    bind(calls, Operation.MIN_Y, WorldGenLevel::m_141937_);
    bind(calls, Operation.MAX_Y, WorldGenLevel::m_151558_);
    bind(calls, Operation.HEIGHT, WorldGenLevel::m_141928_);
    bind(calls, Operation.HEIGHT_AT, l -> l.m_6924_(null, 0, 0));
    bind(calls, Operation.BLOCK_STATE, l -> l.m_8055_(null));
    bind(calls, Operation.FLUID_STATE, l -> l.m_6425_(null));
    bind(calls, Operation.EMPTY, l -> l.m_46859_(null));
    bind(calls, Operation.BLOCK_ENTITY, l -> l.m_7702_(null));
    bind(calls, Operation.RANDOM, WorldGenLevel::m_213780_);
    bind(calls, Operation.SET_BLOCK, l -> l.m_7731_(null, null, 0));
    // Each binding should record exactly one Method. A lambda that reached no proxied method makes
    // the map smaller than the enum, and one that reached two makes it larger.
    if (calls.size() != Operation.values().length)
      throw new IllegalStateException("Duplicate blueprint method binding");
    return Map.copyOf(calls);
  }

  private static void bind(
      Map<Method, Operation> calls, Operation operation, Consumer<WorldGenLevel> invoke) {
    WorldGenLevel probe =
        (WorldGenLevel)
            Proxy.newProxyInstance(
                WorldGenLevel.class.getClassLoader(),
                new Class<?>[] {WorldGenLevel.class},
                (p, m, a) -> {
                  // put returns the operation already stored for this Method, which is non-null
                  // when an earlier binding reached the same method.
                  if (calls.put(m, operation) != null)
                    throw new IllegalStateException("Duplicate blueprint operation " + operation);
                  // A proxy handler returning null for an int, long or boolean result would fail
                  // when unboxed, so these get zero or false; object results stay null.
                  if (m.getReturnType() == int.class) return 0;
                  if (m.getReturnType() == long.class) return 0L;
                  if (m.getReturnType() == boolean.class) return false;
                  return null;
                });
    invoke.accept(probe);
  }

  /**
   * Throws rather than returning null, so a method outside the twelve bindings is refused at once.
   */
  static Operation operation(Method method) {
    Operation operation = OPERATIONS.get(method);
    if (operation == null) throw new UnsupportedOperationException("Blueprint operation: " + method);
    return operation;
  }
}
