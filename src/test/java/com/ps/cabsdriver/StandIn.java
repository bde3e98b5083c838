package com.ps.cabsdriver;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.WebServiceStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh web-service stand-in for a test and points the JVM's HTTP proxy at it, so the
 * app's fixed hosts reach it.
 */
public final class StandIn {

    private static WebServiceStandIn server;

    public static WebServiceStandIn start(WebServiceStandIn standIn) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = standIn;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        return server;
    }

    public static WebServiceStandIn start() throws Exception {
        return start(new WebServiceStandIn(new File("stubs/server/seed.json"), new File("stubs/server/slider")));
    }

    /** Runs the main looper, where Volley and Picasso deliver, until done holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("timed out", done.call());
    }
}
