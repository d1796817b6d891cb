// Stand-in for the house-ad SDK: screen size.
package com.draviza.sdk;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
