/*
 * Checks that the block writer reached through LevelAccessor arrives at a proxy handler as a
 * Method that BlueprintCalls has bound to SET_BLOCK.
 */
package com.melnetia.vampiredagger;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class BlueprintDispatchGameTests {

  /** The block writer reached through LevelAccessor maps to the SET_BLOCK operation. */
  @GameTest(m_177046_ = "empty")
  public static void castleBoundsUseTheSameWorldWriterMethod(GameTestHelper h) {
    AtomicReference<Method> captured = new AtomicReference<>();
    LevelAccessor proxy =
        (LevelAccessor)
            Proxy.newProxyInstance(
                LevelAccessor.class.getClassLoader(),
                new Class<?>[] {LevelAccessor.class},
                (p, m, a) -> {
                  // The handler keeps only the last Method it received; the single call below
                  // makes that the writer.
                  captured.set(m);
                  // false is returned because the writer's result is a boolean that can't be
                  // unboxed from null.
                  return false;
                });
    proxy.m_7731_(null, null, 0);
    h.m_246336_(
        BlueprintCalls.OPERATIONS.get(captured.get()) == BlueprintCalls.Operation.SET_BLOCK,
        "Castle clipping and blueprint recording recognize the same inherited writer method");
    h.m_177412_();
  }
}
