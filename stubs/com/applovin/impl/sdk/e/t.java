// Stand-in for AppLovin's network task (ad SDK): sends its request over HttpURLConnection and reports the outcome.
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.k_2;
import com.applovin.impl.sdk.network.c_2;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class t<T> extends a_2 {
    private final c_2 request;

    public t(c_2 request, k_2 sdk) {
        super("NetworkTask", sdk);
        this.request = request;
    }

    public abstract void a(int errorCode, String message, T errorBody);

    public abstract void a(T response, int responseCode);

    /** The stand-in takes no per-task settings. */
    public void a(com.applovin.impl.sdk.c.b_2 setting) {
    }

    public void b(com.applovin.impl.sdk.c.b_2 setting) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                a(code, connection.getResponseMessage(), null);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                a((T) new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), code);
            }
        } catch (Exception e) {
            a(-1, e.toString(), null);
        }
    }
}
