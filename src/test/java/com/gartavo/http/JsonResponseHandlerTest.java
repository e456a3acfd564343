/*
 * Starts a JDK HttpServer on a free loopback port before each test with three fixed answers: a
 * good JSON body, a 404, and a body that is not JSON. Each test sends one GET through HttpHelper
 * with a JsonResponseHandler whose callbacks record into parsed or failure. It then checks which
 * of the two was set and to what. JUnit makes a new instance for each test, so both fields start
 * as null.
 */
package com.gartavo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gartavo.core.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** JsonResponseHandler through HttpHelper and loopj, against a small server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsonResponseHandlerTest {
    public static class Dto {
        String name;
        int count;
    }

    private HttpServer server;
    private String base;
    private Dto parsed;
    private String failure;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok", 200, "{\"name\":\"a\",\"count\":3}");
        answer("/missing", 404, "{\"name\":\"a\"}");
        answer("/broken", 200, "{not json");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(String path, int status, String body) {
        server.createContext(path, ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count rather than the character count, so it matches
            // what is written.
            ex.sendResponseHeaders(status, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void get(String path) throws Exception {
        HttpHelper.getInstance().get(base + path, null, new JsonResponseHandler<Dto>() {
            @Override
            public void onSuccess(Dto dto) {
                parsed = dto;
            }

            @Override
            public void onFailure(String message, Throwable error) {
                failure = message;
            }
        });
        // Polls for at most 100 × 50 ms, about five seconds, and runs pending main looper work
        // each time so that callbacks posted to the main looper can run.
        for (int i = 0; i < 100 && parsed == null && failure == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void parsesA200AnswerIntoItsType() throws Exception {
        get("/ok");
        assertNull(failure);
        assertEquals("a", parsed.name);
        assertEquals(3, parsed.count);
    }

    @Test
    public void turnsANon200AnswerIntoFailure() throws Exception {
        get("/missing");
        assertNull(parsed);
        // The 404 body is valid JSON, yet it must still come out as the network error text rather
        // than a parsed object.
        assertEquals(BaseApplication.getInstance().getString(com.gartavo.R.string.network_err), failure);
    }

    @Test
    public void turnsAnUnparsableAnswerIntoFailure() throws Exception {
        get("/broken");
        assertNull(parsed);
        assertEquals(BaseApplication.getInstance().getString(com.gartavo.R.string.json_parse_error), failure);
    }
}
