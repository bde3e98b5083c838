package com.ps.cabsdriver;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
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
    private static HttpServer refusing;
    /** While set, the stand-in holds each answer until this is counted down. */
    public static volatile CountDownLatch hold;

    /** answerMessage, when not null, replaces the "message" of every answer. */
    public static WebServiceStandIn start(final String answerMessage) throws Exception {
        if (server != null) {
            server.stop();
        }
        if (refusing != null) {
            refusing.stop(0);
            refusing = null;
        }
        actions.clear();
        hold = null;
        server = new WebServiceStandIn(new File("stubs/server/seed.json"), new File("stubs/server/slider")) {
            @Override
            public synchronized JSONObject act(Map<String, String> params, String host) throws Exception {
                actions.add(params.get("module_action"));
                if (hold != null) {
                    hold.await();
                }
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

    /** Points the proxy at a server that answers each request 403 {"message":"Forbidden"}; returns the bodies sent. */
    public static List<String> refuse() throws Exception {
        final List<String> bodies = new CopyOnWriteArrayList<>();
        refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            bodies.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] answer = "{\"message\":\"Forbidden\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        refusing.start();
        System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
        return bodies;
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
