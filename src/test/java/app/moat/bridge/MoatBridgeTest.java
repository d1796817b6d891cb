/*
 * Covers the tracking bridge classes using the WebView shadow. A tracker builds a
 * JavaScript-enabled WebView and a bridge bound to it, with the tracker type chosen from its ad
 * type. The page client forwards only the first finished page, and the registry keeps reloading
 * tracker WebViews on the main looper only while some tracker is registered. The no-op trackers
 * must take every call, nulls included, without throwing.
 */
package app.moat.bridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoatBridgeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void trackerBuildsItsWebViewAndBridge() {
        WebViewTracker tracker = new WebViewTracker(context, WebViewTracker.AdType.VIDEO);
        assertTrue(tracker.webView.getSettings().getJavaScriptEnabled());
        assertSame(tracker.webView, tracker.bridge.webView);
        assertEquals(WebBridge.TrackerType.NATIVE_VIDEO, tracker.bridge.trackerType);
        assertEquals(WebBridge.TrackerType.NATIVE_DISPLAY,
                new WebViewTracker(context, WebViewTracker.AdType.DISPLAY).bridge.trackerType);
    }

    @Test
    public void pageClientReportsTheFirstPageOnly() throws Exception {
        WebViewTracker tracker = new WebViewTracker(context, WebViewTracker.AdType.DISPLAY);
        int[] calls = {0};
        // The bridge is swapped for a counting one before the client is made, so the client's
        // calls land in calls[0].
        tracker.bridge = new WebBridge(tracker.webView, WebBridge.TrackerType.NATIVE_DISPLAY) {
            @Override public void onPageLoaded() { calls[0]++; }
        };
        TrackerPageClient client = new TrackerPageClient(tracker);
        client.onPageFinished(tracker.webView, "a");
        // A second finished page, even with another URL, is not passed on, so the count stays at
        // 1.
        client.onPageFinished(tracker.webView, "b");
        assertEquals(1, calls[0]);
    }

    @Test
    public void registryRefreshesWhileTrackersAreRegistered() {
        TrackerRegistry registry = new TrackerRegistry();
        WebViewTracker tracker = new WebViewTracker(context, WebViewTracker.AdType.DISPLAY);
        registry.register(tracker);
        ShadowWebView web = shadowOf(tracker.webView);
        // The page finish goes through the client the tracker set on its WebView, as a real load
        // would.
        web.getWebViewClient().onPageFinished(tracker.webView, "a");
        // Two minutes of looper time give exactly two reloads while the tracker is registered.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(2, web.getReloadInvocations());
        registry.unregister(tracker);
        // After unregistering, two more minutes add no reload and the running flag drops.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(registry.running.get());
        assertEquals(2, web.getReloadInvocations());
    }

    @Test
    public void noOpTrackersAcceptEveryCall() {
        NoOpDisplayTracker display = new NoOpDisplayTracker();
        display.setActivity(null);
        display.setListener(null);
        display.startTracking();
        display.reportUserInteractionEvent(null);
        display.stopTracking();
        display.removeListener();
        NoOpWebAdTracker web = new NoOpWebAdTracker();
        web.setActivity(null);
        web.setListener(null);
        web.startTracking();
        web.stopTracking();
        web.removeListener();
        NoOpVideoTracker video = new NoOpVideoTracker();
        video.setActivity(null);
        video.setListener(null);
        video.setVideoListener(null);
        video.changeTargetView(null);
        video.dispatchEvent(null);
        video.setPlayerVolume(0.5);
        video.stopTracking();
        video.removeVideoListener();
        video.removeListener();
        // trackVideoAd is the one call here with a result, and the no-op version reports false.
        assertFalse(video.trackVideoAd(new HashMap<>(), null, null));
    }
}
