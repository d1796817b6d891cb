package app.moat.bridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A client that notifies the tracker's bridge the first time a page
 * has finished loading.
 */
public class TrackerPageClient extends WebViewClient {
    public final WebViewTracker tracker;

    public TrackerPageClient(WebViewTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!tracker.pageLoaded) {
            try {
                // The flag is set before the bridge call, so a throwing onPageLoaded still counts
                // as loaded and is never retried.
                tracker.pageLoaded = true;
                tracker.bridge.onPageLoaded();
            } catch (Exception e) {
                TrackingException.report(e);
            }
        }
    }
}
