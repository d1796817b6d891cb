// Stand-in for AppLovin's task base (ad SDK): a Runnable bound to the SDK instance b.
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.k_2;

public abstract class a_2 implements Runnable {
    protected final k_2 b;

    public a_2(String taskName, k_2 sdk) {
        this(taskName, sdk, false);
    }

    public a_2(String taskName, k_2 sdk, boolean isShowTask) {
        this.b = sdk;
    }
}
