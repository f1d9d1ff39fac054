// Stand-in for the host API net.minecraft.gametest.framework.GameTestHelper: only what the mod calls, plus the
// state that the stand-in's game-test server (net.minecraftforge.standin.GameTestServer) reads each tick.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private record Scheduled(long due, Runnable task) {}

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private long tick;
    private boolean succeeded;
    private RuntimeException lastCondition;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() { return level; }

    /** The absolute position of a position relative to the test's area. */
    public BlockPos m_177449_(BlockPos relative) {
        return origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void m_177284_(String message) { throw new GameTestAssertException(message); }

    public void m_177412_() { succeeded = true; }

    public boolean succeeded() { return succeeded; }

    /** The last reason a success condition gave for not holding yet, or null. */
    public RuntimeException pending() { return lastCondition; }

    public void m_177306_(long delay, Runnable task) { scheduled.add(new Scheduled(tick + delay, task)); }

    /** Checked every tick; the test succeeds once the condition stops throwing. */
    public void m_177361_(Runnable condition) { successConditions.add(condition); }

    /** One tick of the test: due tasks run (a throw fails the test), then the success conditions are checked. */
    public void tick() {
        tick++;
        List<Scheduled> due = new ArrayList<>();
        for (Iterator<Scheduled> it = scheduled.iterator(); it.hasNext(); ) {
            Scheduled s = it.next();
            if (s.due() <= tick) { due.add(s); it.remove(); }
        }
        for (Scheduled s : due) if (!succeeded) s.task().run();
        for (Runnable condition : successConditions) {
            if (succeeded) return;
            try {
                condition.run();
                succeeded = true;
            } catch (GameTestAssertException notYet) {
                lastCondition = notYet;
            }
        }
    }
}
