// Stand-in for AppLovin's SDK instance (ad SDK; no served AppLovin fits com/applovin/impl/sdk/e): settings at their defaults, tasks run at once.
package com.applovin.impl.sdk;

import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.e.a_2;

import java.util.UUID;

public class k_2 {
    private final String compassToken = UUID.randomUUID().toString();
    private final String randomToken = UUID.randomUUID().toString();
    private final Tasks tasks = new Tasks();

    /** The app's user id; the stand-in has none. */
    public String m() {
        return null;
    }

    public String n() {
        return compassToken;
    }

    public String o() {
        return randomToken;
    }

    public Object a(b_2 setting) {
        return setting.a;
    }

    public Tasks Q() {
        return tasks;
    }

    public static class Tasks {
        /** Runs the task on the caller's thread. */
        public void a(a_2 task) {
            task.run();
        }
    }
}
