/*
 * Runs the mod's registered game tests in the shared game and expects no failures, leaving out
 * those listed in the README.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.standin.GameTestServer;

import org.junit.jupiter.api.Test;

/** The mod's own game tests on the launcher's game-test start, less those the README lists with their reasons. */
class GameTestServerTest {
    @Test
    void everyGameTestNotListedInTheReadmePasses() throws IOException {
        String readme = Files.readString(Path.of("../README.md"));
        // Everything from the "Game tests left out" heading onward is searched, so entries above
        // that heading are ignored.
        String listed = readme.substring(readme.indexOf("## Game tests left out"));
        Set<String> skip = new HashSet<>();
        // Each line that starts with "- `Class.method`" adds that name to the skip set.
        for (Matcher m = Pattern.compile("(?m)^- `(\\w+\\.\\w+)`").matcher(listed); m.find(); ) skip.add(m.group(1));
        // Exactly 266 tests must be collected, so this number must change whenever a game test is
        // added or removed.
        assertEquals(266, GameTestServer.collect(StartTest.game()).size());
        assertEquals(Map.of(), GameTestServer.run(StartTest.game(), skip, System.out));
    }
}
