package com.dravitec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Starts the server stand-in once per test run on a free port of 127.0.0.1 and points the app's
 * server setting (system property dravitec.server) at it, before ApiClient reads it.
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized void start() {
        // The property doubles as the started flag, so later calls do nothing. Port 0 lets the
        // system choose a free port.
        if (System.getProperty("dravitec.server") == null) {
            try {
                System.setProperty("dravitec.server", StubServer.start(0).url());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // nanoTime measures elapsed time. The 10 s limit turns a wait that never ends into a test
        // failure.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the network threads time to deliver before the condition
                // is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
