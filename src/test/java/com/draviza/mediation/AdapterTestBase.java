/*
 * Base class for the per-network adapter tests. Before each test it nulls every SDK singleton,
 * empties MediationStats, clears the networks' recorded refusals and init error, and builds a
 * resumed activity. Its helpers create an adapter the way DraviZa does, add a banner view whose
 * listener appends to events, drive the main looper, tap and close full-screen dialogs, and read
 * the counts MediationStats holds for one network. adapter() and bannerView() use activity, so
 * they only work after resetSdks has run.
 */
package com.draviza.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColonyStandIn;
import com.draviza.mediation.adcolony.CAAdColonyManager;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.bannerads.DraviZaBannerListener;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AdValueType;
import com.draviza.mediation.inmobi.CAInmobi;
import com.draviza.mediation.mopub.CAMopubManager;
import com.draviza.mediation.network.MediationManager;
import com.draviza.mediation.network.NetworkManager;
import com.draviza.mediation.network.VolleyQueueManager;
import com.draviza.mediation.rtb.RtbRequestTracker;
import com.inmobi.sdk.InMobiStandIn;
import com.mopub.common.MoPubStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up of the adapter tests: fresh SDK singletons and stand-in settings, one activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {
    protected Activity activity;
    /** Banner listener events, in order. */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void resetSdks() {
        DraviZa.instance = null;
        MediationManager.instance = null;
        NetworkManager.instance = null;
        VolleyQueueManager.instance = null;
        RtbRequestTracker.instance = null;
        CAMopubManager.instance = null;
        CAInmobi.instance = null;
        CAAdColonyManager.instance = null;
        // Passing the current stats to onSyncCompleted marks them as sent, which drops those
        // counts, so stats() only sees the events of this test.
        MediationStats.onSyncCompleted(MediationStats.getStatsArray());
        MoPubStandIn.refused.clear();
        InMobiStandIn.refused.clear();
        InMobiStandIn.initError = null;
        AdColonyStandIn.refused.clear();
        // setup() takes the activity through create, start and resume, so views can be added to
        // its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Makes a network's adapter as DraviZa does: named, given its ids (appID, adUnitID, extraID_1..), initialised. */
    @SuppressWarnings("unchecked")
    protected <T extends AdNetwork> T adapter(AdNetworkName name, String... ids) throws Exception {
        // Reflects on the class name DraviZa maps the network to; it throws if the name is missing
        // or the class cannot be loaded.
        T adapter = (T) Class.forName(DraviZa.adapterClasses.get(name)).newInstance();
        adapter.networkName = name;
        // ids[i] goes under ID_KEYS[i], and a null skips that key while later ids keep their
        // position, e.g. adapter(name, null, "unit") sets only ID_KEYS[1].
        for (int i = 0; i < ids.length; i++)
            if (ids[i] != null)
                adapter.adIDs.put(AdValueType.ID_KEYS[i], ids[i]);
        // Consent is always true here.
        adapter.initialize(true, activity);
        return adapter;
    }

    /** A banner view in the activity's window whose listener records its events. */
    protected CAMediatedBannerView bannerView() {
        CAMediatedBannerView view = new CAMediatedBannerView(activity);
        view.setBannerListener(new DraviZaBannerListener() {
            public void onBannerAdShownEvent() { events.add("shown"); }
            public void onBannerAdRefreshEvent() { events.add("refresh"); }
            public void onBannerAdClickEvent(String url) { events.add("click"); }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        return view;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the full-screen ad on show, then closes it. */
    protected static void clickAndClose() {
        // Expects the ad to be shown as a Dialog whose content view's first child takes the click;
        // the click comes before dismiss, so click events are reported before close events.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        // Runs the callbacks that the click and the dismiss posted.
        idle();
    }

    /** The events DraviZa counted for a network, e.g. {"request":1,"load":1}. */
    protected static String stats(AdNetworkName name) throws Exception {
        String all = MediationStats.getStatsArray();
        // getStatsArray gives an empty string when nothing has been counted, which is not valid
        // JSON, so that case is read as an empty array.
        JSONArray array = new JSONArray(all.isEmpty() ? "[]" : all);
        for (int i = 0; i < array.length(); i++) {
            JSONObject counts = array.getJSONObject(i);
            // remove returns the id and also drops it, so the returned string holds only the
            // counts.
            if (counts.remove("adNetworkID").equals(name.getValue()))
                return counts.toString();
        }
        // A network with no entry gives "{}".
        return "{}";
    }
}
