/*
 * Submits small task types through sdk.Q().a under Robolectric. The first test starts a loopback
 * HttpServer that logs each request's method and path, its body and the outcome, answering 200 on
 * /ok and 500 elsewhere, and points g_2.server at it. It then submits two anonymous x tasks whose
 * run calls a(i(), callback) for the endpoints "ok" and "fail". The callback logs either the
 * parsed response with its code or the error code. The second test checks that a y task runs the
 * runnable it was given.
 */
package com.applovin.impl.sdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.impl.sdk.k_2;
import com.applovin.impl.sdk.network.b_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.g_2;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private final k_2 sdk = new k_2();

    @Test
    public void xPostsItsBodyAndPassesBothOutcomes() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + exchange.getRequestURI());
            seen.add(new String(exchange.getRequestBody().readAllBytes()));
            byte[] reply = "{\"ok\":1}".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        g_2.server = "http://127.0.0.1:" + server.getAddress().getPort();
        b_2.c_2<JSONObject> callback = new b_2.c_2<JSONObject>() {
            @Override public void a(int errorCode, String message, JSONObject errorBody) { seen.add("error " + errorCode); }
            @Override public void a(JSONObject response, int responseCode) { seen.add(response + " " + responseCode); }
        };
        // Each request adds three log entries in order: method and path, body, then outcome.
        // Entries 0 to 2 therefore belong to ok and 3 to 5 to fail, which holds only if each
        // request completes before the next one is sent.
        for (String endpoint : new String[] {"ok", "fail"}) {
            sdk.Q().a(new x("Postback", sdk) {
                @Override public void run() { a(i(), callback); }
                @Override public String a() { return endpoint; }
                @Override public void a(JSONObject jsonObject) { JsonUtils.putString(jsonObject, "n", "1"); }
                @Override public int h() { return 0; }
            });
        }
        server.stop(0);
        assertEquals(List.of("POST/ok", "POST/fail"), List.of(seen.get(0), seen.get(3)));
        assertEquals(List.of("{\"ok\":1} 200", "error 500"), List.of(seen.get(2), seen.get(5)));
        // Only the first body is parsed. It must hold the "n" field added by the a(JSONObject)
        // override, plus a random token equal to sdk.o() that the override never sets, and no cuid
        // field.
        JSONObject body = new JSONObject(seen.get(1));
        assertEquals("1", body.getString("n"));
        assertEquals(sdk.o(), body.getString("applovin_random_token"));
        assertFalse(body.has("cuid"));
    }

    @Test
    public void yRunsItsRunnable() {
        boolean[] ran = {false};
        sdk.Q().a(new y(sdk, () -> ran[0] = true));
        assertTrue(ran[0]);
    }
}
