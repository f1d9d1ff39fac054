// Stand-in for Forge's game-test server (not host code): collects the @GameTest methods of the mod's @GameTestHolder
// classes and runs each in the overworld on its own empty area, the server ticking as in play.
package net.minecraftforge.standin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.gametest.GameTestHolder;

public final class GameTestServer {
    private static final int SPACING = 256;

    private GameTestServer() {}

    /** The mod's game tests, by batch then name (Class.method). */
    public static Map<String, Method> collect(Launcher launcher) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c : launcher.classes) {
            GameTestHolder holder = c.getAnnotation(GameTestHolder.class);
            if (holder == null || !holder.value().equals(launcher.modId)) continue;
            for (Method m : c.getDeclaredMethods())
                if (m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers())) methods.add(m);
        }
        methods.sort(Comparator.comparing((Method m) -> m.getAnnotation(GameTest.class).m_177043_()).thenComparing(GameTestServer::name));
        Map<String, Method> tests = new LinkedHashMap<>();
        for (Method m : methods) tests.put(name(m), m);
        return tests;
    }

    static String name(Method m) { return m.getDeclaringClass().getSimpleName() + "." + m.getName(); }

    /** Runs every test not named in skip; prints each failure and the counts; returns the failures with their messages. */
    public static Map<String, String> run(Launcher launcher, Set<String> skip, PrintStream out) {
        Map<String, String> failures = new LinkedHashMap<>();
        int passed = 0, index = 0;
        for (Map.Entry<String, Method> test : collect(launcher).entrySet()) {
            if (skip.contains(test.getKey())) continue;
            BlockPos origin = new BlockPos(SPACING * (1 + index % 16), 64, SPACING * (1 + index / 16));
            index++;
            String failure = runOne(launcher, test.getValue(), origin);
            if (failure == null) passed++;
            else {
                failures.put(test.getKey(), failure);
                out.println("FAIL " + test.getKey() + ": " + failure);
            }
        }
        out.printf("%d passed, %d failed%n", passed, failures.size());
        return failures;
    }

    private static String runOne(Launcher launcher, Method method, BlockPos origin) {
        GameTest spec = method.getAnnotation(GameTest.class);
        ServerLevel level = launcher.server.m_129783_();
        GameTestHelper helper = new GameTestHelper(level, origin);
        // As the game places the test's structure, it loads the chunks of the area.
        level.m_46745_(origin);
        try {
            try {
                method.invoke(null, helper);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            for (int tick = 0; !helper.succeeded(); tick++) {
                if (tick >= spec.m_177042_()) {
                    RuntimeException pending = helper.pending();
                    return pending != null ? message(pending) : "Didn't succeed or fail within " + spec.m_177042_() + " ticks";
                }
                launcher.tick();
                helper.tick();
            }
            return null;
        } catch (Throwable t) {
            return message(t);
        } finally {
            // The area is left behind; what the test spawned is cleared so that the next test starts alone.
            for (ServerLevel l : launcher.server.forgeGetWorldMap().values())
                for (Entity e : List.copyOf(l.allEntities()))
                    if (!(e instanceof ServerPlayer p && launcher.server.m_6846_().m_11314_().contains(p))) e.m_146870_();
        }
    }

    private static String message(Throwable t) {
        StackTraceElement at = null;
        for (StackTraceElement e : t.getStackTrace()) if (!e.getClassName().startsWith("net.minecraft.gametest")) { at = e; break; }
        return t.getClass().getSimpleName() + ": " + t.getMessage() + (at != null ? " at " + at : "");
    }
}
