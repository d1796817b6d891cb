// Stand-in for the Moat SDK's bridge helper (TrackerRegistry) that app.moat.bridge uses but the fragment lacks (Moat is not served).
package app.moat.bridge;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The trackers in use, by id. While any is registered, a PeriodicRefreshTask reloads the page of
 * each one whose bridge has loaded, once a minute.
 */
public class TrackerRegistry {
    public static final Map<String, WebViewTracker> entries = new ConcurrentHashMap<>();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean running = new AtomicBoolean();

    public void register(WebViewTracker tracker) {
        tracker.webView.setWebViewClient(new TrackerPageClient(tracker));
        entries.put(tracker.trackerId, tracker);
        if (running.compareAndSet(false, true)) {
            handler.postDelayed(new PeriodicRefreshTask(this), 60000L);
        }
    }

    public void unregister(WebViewTracker tracker) {
        entries.remove(tracker.trackerId);
    }

    public void refresh() {
        for (WebViewTracker tracker : entries.values()) {
            if (tracker.bridge != null && tracker.bridge.loaded) {
                tracker.webView.reload();
            }
        }
    }
}
