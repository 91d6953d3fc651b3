package com.st.tank;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribenex.sdk.utils.ServerInfo;

import gameserver.GameServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The game-server stand-in at the app's configured address, and a wait that runs the main looper. */
final class Support {
    private static GameServer server;

    static synchronized GameServer server() throws IOException {
        if (server == null) {
            server = GameServer.start(ServerInfo.getServerInfo());
        }
        return server;
    }

    /** Runs the main looper until done holds; the clock is Robolectric's, so the limit counts rounds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
