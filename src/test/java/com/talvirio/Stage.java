package com.talvirio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvirio.stubs.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: the stand-in servers, and running the main looper until a condition holds.
 */
public final class Stage {

    public static StandInServer servers() {
        try {
            return StandInServer.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 20 s. */
    public static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
