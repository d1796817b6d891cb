// Stand-in for the Moat SDK's bridge helper (WebBridge) that app.moat.bridge uses but the fragment lacks (Moat is not served).
package app.moat.bridge;

import android.webkit.WebView;

/**
 * Loads the tracking page into a tracker's web view; the bridge counts as loaded once
 * TrackerPageClient reports the first finished page.
 */
public class WebBridge {
    public enum TrackerType {NATIVE_DISPLAY, NATIVE_VIDEO}

    public final WebView webView;
    public final TrackerType trackerType;
    public boolean loaded;

    public WebBridge(WebView webView, TrackerType trackerType) throws TrackingException {
        // The tracking page runs script.
        if (!webView.getSettings().getJavaScriptEnabled()) {
            throw new TrackingException("JavaScript is disabled");
        }
        this.webView = webView;
        this.trackerType = trackerType;
        webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
    }

    public void onPageLoaded() {
        this.loaded = true;
    }
}
