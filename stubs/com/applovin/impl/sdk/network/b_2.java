// Stand-in for AppLovin's network client (ad SDK): only its callback interface c_2 is used.
package com.applovin.impl.sdk.network;

public class b_2 {
    public interface c_2<T> {
        void a(int errorCode, String message, T errorBody);

        void a(T response, int responseCode);
    }
}
