// Stand-in for AppLovin's settings (ad SDK): each setting the fragments read, with its default value.
package com.applovin.impl.sdk.c;

public class b_2 {
    public static final b_2 eB = new b_2(false);
    public static final b_2 aQ = new b_2(false);
    public static final b_2 aR = new b_2(false);
    public static final b_2 dw = new b_2(true);
    public static final b_2 dy = new b_2(true);
    public static final b_2 dA = new b_2(true);

    public final Object a;

    private b_2(Object defaultValue) {
        this.a = defaultValue;
    }
}
