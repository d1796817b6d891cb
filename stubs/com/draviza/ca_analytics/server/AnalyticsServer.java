// Stand-in for the analytics server: the real one can't be had; records each download it is sent on 127.0.0.1.
package com.draviza.ca_analytics.server;

import com.draviza.ca_analytics.net.NetworkConstants;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class AnalyticsServer {

    /** One recorded download: the posted fields and the Date and signature headers. */
    public static class Download {
        public Map<?, ?> fields;
        public String date;
        public String signature;
    }

    public final List<Download> downloads = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts the server on a free port and points the analytics base URL (NetworkConstants.LIVE_SERVER_URL) at it. */
    public static AnalyticsServer start() throws IOException {
        AnalyticsServer analyticsServer = new AnalyticsServer();
        analyticsServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        analyticsServer.server.createContext("/admin/analytics/recordDownloads", analyticsServer::record);
        analyticsServer.server.start();
        NetworkConstants.LIVE_SERVER_URL = "http://127.0.0.1:" + analyticsServer.server.getAddress().getPort() + "/admin";
        return analyticsServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void record(HttpExchange exchange) throws IOException {
        InputStream body = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(body);
        }
        Download download = new Download();
        download.fields = new Gson().fromJson(new String(body.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        download.date = exchange.getRequestHeaders().getFirst("Date");
        download.signature = exchange.getRequestHeaders().getFirst("signature");
        downloads.add(download);
        byte[] answer = "Download recorded successfully".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
