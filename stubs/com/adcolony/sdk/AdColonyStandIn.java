// Stand-in for the AdColony ad service: the settings a test or run sets, and the full-screen ad the stand-in shows.
package com.adcolony.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AdColonyStandIn {
    /** Zone ids the stand-in refuses: their requests are not filled. */
    public static final Set<String> refused = new HashSet<>();

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Shows an ad over the window: a tap on it is a click, closing it (back) closes the ad. */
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
