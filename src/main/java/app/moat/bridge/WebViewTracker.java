/*
 * Builds a WebView with JavaScript on and storage, file, location, form-saving and pop-up access
 * off. It then attaches a WebBridge whose tracker type follows the ad type. The page-loaded flag
 * starts false and is set by the page client, and the constructor leaves refreshTask and handler
 * null.
 */
package app.moat.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

/**
 * Holds a WebView and the bridge attached to it.
 */
public class WebViewTracker {
    public WebView webView;
    public WebBridge bridge;

    public final String trackerId;
    public final AdType adType;
    public boolean pageLoaded;

    public Runnable refreshTask;
    public Handler handler;

    public enum AdType {DISPLAY, VIDEO}

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewTracker(Context context, AdType adType) {
        this.adType = adType;
        this.pageLoaded = false;
        // Locale.ROOT keeps plain ASCII digits on any device locale; a random draw of 0.4213 gives
        // "_moatTracker42130000", and ids stay below 100,000,000.
        this.trackerId = String.format(Locale.ROOT,
                "_moatTracker%d",
                (int)(Math.random() * 1e8));

        this.webView = new WebView(context);
        WebSettings settings = this.webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setGeolocationEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSaveFormData(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Pages loaded over https may not pull in http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);


        WebBridge.TrackerType trackerType =
            adType == AdType.VIDEO ? WebBridge.TrackerType.NATIVE_VIDEO : WebBridge.TrackerType.NATIVE_DISPLAY;

        // If building the bridge fails, the error is only reported, so bridge stays null while the
        // object is still constructed.
        try {
            this.bridge = new WebBridge(this.webView, trackerType);
        } catch (TrackingException e) {
            TrackingException.report(e);
        }
    }
}
