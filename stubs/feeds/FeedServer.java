// Stand-in for the newspaper feed server that Config.NEWSPAPERS_URL names: serves the newspapers of the requested country from a data file.
package feeds;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Answers GET /main.php?country=NAME with the JSON array the data file holds under NAME
 * (objects with "id", "name" and "url"), or 404 for a country it does not know.
 */
public class FeedServer {

    public static final Path DATA = Path.of("stubs/feeds/newspapers.json");

    /** Starts the server on 127.0.0.1 at a free port; the feed URL prefix is url(server). */
    public static HttpServer start(Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/main.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String country = query != null && query.startsWith("country=") ? query.substring(8) : "";
            JsonElement papers = JsonParser.parseString(Files.readString(data)).getAsJsonObject().get(country);
            byte[] body = (papers != null ? papers.toString() : "Unknown country").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", papers != null ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(papers != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/main.php?country=";
    }
}
