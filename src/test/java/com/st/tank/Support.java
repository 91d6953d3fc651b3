/*
 * One GameServer per JVM is created on first use and then shared by every test, so tests compare
 * post counts instead of expecting empty lists. until polls a condition between looper runs.
 * assertExits swaps in a SecurityManager that turns System.exit into an exception and restores the
 * old one afterwards.
 */
package com.st.tank;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribenex.sdk.utils.ServerInfo;

import gameserver.GameServer;

import java.io.IOException;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * The game-server stand-in at the app's configured address, a wait that runs the main looper, and a
 * check that an action ends the process, caught so that the test run goes on.
 */
final class Support {
    private static GameServer server;

    /**
     * Synchronized so that two callers cannot start two servers on the same address.
     */
    static synchronized GameServer server() throws IOException {
        if (server == null) {
            server = GameServer.start(ServerInfo.getServerInfo());
        }
        return server;
    }

    /** Runs the main looper until done holds; the clock is Robolectric's, so the limit counts rounds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Allows at most 500 rounds with a real 20 ms sleep each, about 10 s in all, and the sleep
        // gives worker threads time to post results.
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other check is allowed, so the action runs normally and only exit is refused.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // The SecurityException may arrive wrapped, so the whole cause chain is searched for
            // the exit 0 message. Any other exception, including an exit with another status such
            // as exit 1, is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if ("exit 0".equals(t.getMessage())) {
                    return;
                }
            }
            throw e;
        } finally {
            // The earlier SecurityManager is restored on every path, so later tests can exit
            // normally again.
            System.setSecurityManager(previous);
        }
        // Reached only when the action returns without calling exit.
        throw new AssertionError("the process was not ended");
    }
}
