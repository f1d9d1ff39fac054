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

    /**
     * Runs every test not named in skip, a batch at a time: the batch's tests start on the same tick, each on its own
     * area, and the server ticks until each has succeeded, failed or timed out. Prints each failure and the counts;
     * returns the failures with their messages.
     */
    public static Map<String, String> run(Launcher launcher, Set<String> skip, PrintStream out) {
        Map<String, String> failures = new LinkedHashMap<>();
        Map<String, Map<String, Method>> batches = new LinkedHashMap<>();
        collect(launcher).forEach((name, m) -> {
            if (!skip.contains(name)) batches.computeIfAbsent(m.getAnnotation(GameTest.class).m_177043_(), b -> new LinkedHashMap<>()).put(name, m);
        });
        int passed = 0;
        for (Map<String, Method> batch : batches.values()) {
            Map<String, String> result = runBatch(launcher, batch);
            for (Map.Entry<String, String> test : result.entrySet()) {
                if (test.getValue() == null) passed++;
                else {
                    failures.put(test.getKey(), test.getValue());
                    out.println("FAIL " + test.getKey() + ": " + test.getValue());
                }
            }
        }
        out.printf("%d passed, %d failed%n", passed, failures.size());
        return failures;
    }

    private static Map<String, String> runBatch(Launcher launcher, Map<String, Method> batch) {
        ServerLevel level = launcher.server.m_129783_();
        Map<String, String> result = new LinkedHashMap<>();
        Map<String, GameTestHelper> running = new LinkedHashMap<>();
        int index = 0;
        for (Map.Entry<String, Method> test : batch.entrySet()) {
            BlockPos origin = new BlockPos(SPACING * (1 + index % 16), 64, SPACING * (1 + index / 16));
            index++;
            GameTestHelper helper = new GameTestHelper(level, origin);
            // As the game places the test's structure, it loads the chunks of the area.
            level.m_46745_(origin);
            result.put(test.getKey(), null);
            try {
                test.getValue().invoke(null, helper);
                if (!helper.succeeded()) running.put(test.getKey(), helper);
            } catch (InvocationTargetException e) {
                result.put(test.getKey(), message(e.getCause()));
            } catch (ReflectiveOperationException e) {
                result.put(test.getKey(), message(e));
            }
        }
        for (int tick = 0; !running.isEmpty(); tick++) {
            launcher.tick();
            for (String name : List.copyOf(running.keySet())) {
                GameTestHelper helper = running.get(name);
                int timeout = batch.get(name).getAnnotation(GameTest.class).m_177042_();
                try {
                    helper.tick();
                    if (helper.succeeded()) running.remove(name);
                    else if (tick + 1 >= timeout) {
                        RuntimeException pending = helper.pending();
                        result.put(name, pending != null ? message(pending) : "Didn't succeed or fail within " + timeout + " ticks");
                        running.remove(name);
                    }
                } catch (RuntimeException e) {
                    result.put(name, message(e));
                    running.remove(name);
                }
            }
        }
        // The areas are left behind; what the batch spawned is cleared so that the next batch starts alone.
        for (ServerLevel l : launcher.server.forgeGetWorldMap().values())
            for (Entity e : List.copyOf(l.allEntities()))
                if (!(e instanceof ServerPlayer p && launcher.server.m_6846_().m_11314_().contains(p))) e.m_146870_();
        return result;
    }

    private static String message(Throwable t) {
        StackTraceElement at = null;
        for (StackTraceElement e : t.getStackTrace()) if (!e.getClassName().startsWith("net.minecraft.gametest")) { at = e; break; }
        return t.getClass().getSimpleName() + ": " + t.getMessage() + (at != null ? " at " + at : "");
    }
}
