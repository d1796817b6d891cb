// Stand-in for the mediation ad server: answers the SDK's sync, stats and auto-mediation requests on 127.0.0.1.
package com.draviza.mediation.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * A small HTTP server for tests and local runs. Point the SDK at it with
 * AppConfig.baseUrl = stub.baseUrl(). The sync (analytics/syncUserDevice) is answered with the
 * config JSON given, stats (analytics/saveNetworkStats) are accepted with a session token, and
 * auto-mediation (analytics/loadAutoMediation) is answered with autoMediation. Each request's
 * appJson form value is decoded (URL, Base64, gzip) and kept in requests.
 */
public class MediationServerStub {

    /** A request as received: its path, decoded JSON body and SIGNATURE header. */
    public static class Received {
        public final String path;
        public final String json;
        public final String signature;

        Received(String path, String json, String signature) {
            this.path = path;
            this.json = json;
            this.signature = signature;
        }
    }

    public volatile String config;
    public volatile String autoMediation;
    public volatile String sessionToken = "stub-session";
    public final List<Received> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public MediationServerStub(String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Received(path, decode(body), exchange.getRequestHeaders().getFirst("SIGNATURE")));
        String answer = null;
        if (path.endsWith("/json/syncApp"))
            answer = "{\"message\":\"completed\"}";
        else if (path.endsWith("/analytics/syncUserDevice"))
            answer = config;
        else if (path.endsWith("/analytics/saveNetworkStats"))
            answer = "{\"message\":\"completed\",\"sessionToken\":\"" + sessionToken + "\"}";
        else if (path.endsWith("/analytics/loadAutoMediation"))
            answer = autoMediation;
        byte[] out = (answer == null ? "{\"message\":\"not found\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The JSON of a form body appJson=value, value being URL-encoded Base64 of gzip or plain JSON. */
    public static String decode(String formBody) {
        for (String pair : formBody.split("&")) {
            if (!pair.startsWith("appJson="))
                continue;
            String value = URLDecoder.decode(pair.substring("appJson=".length()), StandardCharsets.UTF_8);
            try {
                byte[] zipped = Base64.getDecoder().decode(value);
                return new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException | IOException e) {
                return value;
            }
        }
        return formBody;
    }
}
