// Stand-in for the InMobi ad service: the settings a test or run sets, and the full-screen ad the stand-in shows.
package com.inmobi.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class InMobiStandIn {
    /** Placement ids the stand-in refuses: their loads fail with "No fill". */
    public static final Set<Long> refused = new HashSet<>();
    /** When set, InMobiSdk.init fails with this message. */
    public static String initError;
    /** A shown banner loads its next ad after this many milliseconds. */
    public static long refreshMillis = 60000;

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Shows an ad over the window: a tap on it is a click, closing it (back) dismisses it. */
    public static void show(Context context, String text, View.OnClickListener click, DialogInterface.OnDismissListener closed) {
        TextView ad = new TextView(context);
        ad.setText(text);
        ad.setOnClickListener(click);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(closed);
        dialog.show();
    }
}
