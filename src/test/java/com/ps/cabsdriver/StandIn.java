package com.ps.cabsdriver;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.json.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.WebServiceStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh web-service stand-in for a test, points the JVM's HTTP proxy at it so that the
 * app's fixed hosts reach it, and records each module_action it is sent.
 */
public final class StandIn {

    public static final List<String> actions = new CopyOnWriteArrayList<>();
    private static WebServiceStandIn server;

    /** answerMessage, when not null, replaces the "message" of every answer. */
    public static WebServiceStandIn start(final String answerMessage) throws Exception {
        if (server != null) {
            server.stop();
        }
        actions.clear();
        server = new WebServiceStandIn(new File("stubs/server/seed.json"), new File("stubs/server/slider")) {
            @Override
            public synchronized JSONObject act(Map<String, String> params, String host) throws Exception {
                actions.add(params.get("module_action"));
                JSONObject answer = super.act(params, host);
                return answerMessage == null ? answer : answer.put("message", answerMessage);
            }
        };
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        return server;
    }

    public static WebServiceStandIn start() throws Exception {
        return start(null);
    }

    /** Runs the main looper, where Volley and Picasso deliver, until done holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("timed out", done.call());
    }

    /** Lets anything wrongly sent reach the stand-in and be answered. */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    public static void type(FragmentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
