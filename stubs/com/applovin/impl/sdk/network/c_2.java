// Stand-in for AppLovin's request and its builder (ad SDK): keeps what the stand-in task sends (URL, method, headers, JSON body).
package com.applovin.impl.sdk.network;

import com.applovin.impl.sdk.k_2;

import org.json.JSONObject;

import java.util.Map;

public class c_2 {
    public String url;
    public String method;
    public Map<String, String> headers;
    public JSONObject body;

    public static a_2 a(k_2 sdk) {
        return new a_2();
    }

    public static class a_2 {
        private final c_2 request = new c_2();

        public a_2 a(String url) {
            request.url = url;
            return this;
        }

        /** The stand-in has one server, so no backup URL. */
        public a_2 c(String backupUrl) {
            return this;
        }

        public a_2 a(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public a_2 b(String method) {
            request.method = method;
            return this;
        }

        public a_2 a(JSONObject body) {
            request.body = body;
            return this;
        }

        public a_2 d(boolean flag) {
            return this;
        }

        public a_2 a(Object emptyResponse) {
            return this;
        }

        public a_2 a(int value) {
            return this;
        }

        public c_2 a() {
            return request;
        }
    }
}
