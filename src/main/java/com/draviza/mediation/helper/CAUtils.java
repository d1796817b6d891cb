/*
 * Helpers for reading number strings from the server, and for emptying a native ad's host views
 * before another ad is drawn.
 */
package com.draviza.mediation.helper;

import android.view.ViewGroup;

import com.draviza.mediation.nativeads.CAAdChoicesView;
import com.draviza.mediation.nativeads.CAAppIconView;
import com.draviza.mediation.nativeads.CACallToActionView;
import com.draviza.mediation.nativeads.CAMediaView;
import com.draviza.mediation.nativeads.CANativeAdView;

public class CAUtils {

    /** A server id as an int; -1 when missing or not a number. */
    public static int convertStringToInt(String value) {
        try {
            // Trimming lets " 42 " parse as 42; null and non-numbers throw, and the catch below
            // turns both into -1.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** A server size as an int; 0 when missing or not a number. */
    public static int getIntFromString(String value) {
        int result = convertStringToInt(value);
        // Any negative, including the -1 failure value, becomes 0: "320" gives 320, "-5" gives 0
        // and "abc" gives 0.
        return result < 0 ? 0 : result;
    }

    /** Drops what an earlier native ad put into the host views, before a new one is rendered. */
    public static void resetAdView(CANativeAdView adView, CAAdChoicesView adChoicesView, CAAppIconView appIconView, CAMediaView mediaView, CACallToActionView callToActionView) {
        // Removes only the view recorded in mChild, leaving the ad view's other children in place.
        if (adView != null && adView.mChild != null) {
            adView.removeView(adView.mChild);
            adView.mChild = null;
        }
        // Only the ad-choices and media slots are emptied; the icon and call-to-action views keep
        // their content, and null slots are skipped.
        for (ViewGroup view : new ViewGroup[]{adChoicesView, mediaView}) {
            if (view != null)
                view.removeAllViews();
        }
    }
}
