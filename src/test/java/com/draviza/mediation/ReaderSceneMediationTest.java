/*
 * Runs one full mediation round through the reader activity. A MediationServerStub serves a sync
 * config whose single sequence lists MoPub before InMobi for both interstitials and banners, and
 * DraviZa.Instance() is initialized against it. UrlLoader is then opened three times, checking
 * which network fills the banner and which serves the interstitial shown on back press. The
 * per-network counters from stats() trace the fallback. AppConfig.baseUrl and the DraviZa
 * singleton are static, so they are set inside the test and cleared again in stopServer.
 */
package com.draviza.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.ViewGroup;

import com.belbetec.uaenews.R;
import com.belbetec.uaenews.ui.activities.UrlLoader;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AdValueType;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.server.MediationServerStub;
import com.inmobi.ads.InMobiBanner;
import com.mopub.common.MoPubStandIn;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The reader's scene (UrlLoader's banner and interstitial, placeholder Default) mediated through MoPub, then InMobi. */
public class ReaderSceneMediationTest extends AdapterTestBase {
    MediationServerStub server;

    /**
     * Builds one adsDetail entry, with the network's getValue() written as a quoted string for
     * adID.
     */
    static String ad(AdNetworkName network) {
        return "{\"adID\":\"" + network.getValue() + "\"}";
    }

    /**
     * Builds one adIDsDetail entry: adValueType is the enum's ordinal, not a value field, so the
     * config follows AdValueType's declaration order, and OS is always "0".
     */
    static String id(AdValueType type, String value) {
        return "{\"adValueType\":\"" + type.ordinal() + "\",\"OS\":\"0\",\"adValue\":\"" + value + "\"}";
    }

    /** Opens the reader with the extras MainActivity passes. */
    UrlLoader open() {
        Intent intent = new Intent(activity, UrlLoader.class)
                .putExtra("URL", "https://gulfnews.com/").putExtra("PaperTitle", "Gulf News").putExtra("paperID", 101);
        // setup() takes the activity through create, start and resume, so the reader has asked for
        // its banner and interstitial before idle() runs.
        UrlLoader reader = Robolectric.buildActivity(UrlLoader.class, intent).setup().get();
        idle();
        return reader;
    }

    /**
     * Returns the first child of the reader's banner container, or null when the container is
     * empty, since ViewGroup.getChildAt gives null for an index out of range.
     */
    static Object banner(UrlLoader reader) {
        return ((ViewGroup) reader.findViewById(R.id.consoli_banner_view_url_loader)).getChildAt(0);
    }

    /**
     * Runs after each test: stops the stub server and clears the static base URL and the DraviZa
     * singleton so the next test fetches a fresh config.
     */
    @After
    public void stopServer() {
        server.stop();
        AppConfig.baseUrl = null;
        DraviZa.instance = null;
    }

    @Test
    public void bannerAndInterstitialShowThroughMoPubAndFallOverToInMobiWhenMoPubRefuses() throws Exception {
        // Placeholder 0, one sequence with seqTitleID 0, banner size "1", and five ids: MoPub
        // units "mp-int" and "mp-banner", the InMobi account "acc" and InMobi placements 21
        // (interstitial) and 22 (banner).
        server = new MediationServerStub("{\"message\":\"Sync completed\",\"placeholders\":[0],\"mediationMode\":\"test\","
                + "\"childDirected\":\"0\",\"appID\":\"app-1\",\"sessionToken\":\"tok-1\",\"sequences\":[{\"seqTitleID\":\"0\","
                + "\"interstitialAdsDetail\":[" + ad(AdNetworkName.MOPUBINTERSTITIAL) + "," + ad(AdNetworkName.INMOBIINTERSTITIAL) + "],"
                + "\"bannerEnabled\":true,\"bannerSize\":\"1\",\"bannerAdsDetail\":[" + ad(AdNetworkName.MOPUBBANNER) + ","
                + ad(AdNetworkName.INMOBIBANNERAD) + "]}],\"adIDsDetail\":[" + id(AdValueType.MOPUBINTERSTITIAL, "mp-int") + ","
                + id(AdValueType.MOPUBBANNER, "mp-banner") + "," + id(AdValueType.INMOBIACCOUNTID, "acc") + ","
                + id(AdValueType.INMOBIINTERSTITIAL, "21") + "," + id(AdValueType.INMOBIBANNER, "22") + "]}");
        // Must be set before initialize, which otherwise uses the unreachable URL HostApplication
        // sets.
        AppConfig.baseUrl = server.baseUrl();
        DraviZa draviZa = DraviZa.Instance();
        draviZa.initialize(activity, true);
        // The config arrives asynchronously; four adapters (two interstitial, two banner) means
        // the sequence was applied. The loop gives up after 10 s and sleeps 5 ms between idle()
        // passes.
        long end = System.currentTimeMillis() + 10000;
        while (draviZa.adapters.size() < 4) {
            idle();
            if (System.currentTimeMillis() > end)
                fail("no config applied");
            Thread.sleep(5);
        }
        idle();

        UrlLoader first = open(); // 1st open: preloads the interstitial
        assertTrue(banner(first) instanceof MoPubView);
        // Back press is what shows the preloaded interstitial, as the show count below confirms.
        first.onBackPressed();
        clickAndClose();
        assertEquals("{\"request\":1,\"load\":1,\"show\":1,\"click\":1,\"close\":1}", stats(AdNetworkName.MOPUBINTERSTITIAL));

        UrlLoader second = open(); // 2nd open: a new banner in the new reader's view; each shown banner then refreshes in place
        Object secondBanner = banner(second);
        assertTrue(secondBanner instanceof MoPubView && secondBanner != banner(first));
        idleFor(MoPubStandIn.refreshMillis);
        assertTrue(banner(second) == secondBanner && ((ViewGroup) second.findViewById(R.id.consoli_banner_view_url_loader)).getChildCount() == 1);
        second.onBackPressed();
        // Request and load count once per open (2), while show also counts each in-place refresh:
        // 2 first shows plus one refresh of each banner gives 4.
        assertEquals("{\"request\":2,\"load\":2,\"show\":4}", stats(AdNetworkName.MOPUBBANNER));

        // Refusing both MoPub units makes the next requests fail, so the sequence moves on to
        // InMobi.
        MoPubStandIn.refused.add("mp-int");
        MoPubStandIn.refused.add("mp-banner");
        UrlLoader third = open(); // 3rd open: preloads again
        assertTrue(banner(third) instanceof InMobiBanner);
        // Still true after MoPub's refusal because InMobi, next in the sequence, loaded.
        assertTrue(draviZa.IsInterstitialAvailable());
        third.onBackPressed();
        clickAndClose();
        // The counters accumulate across opens: the second preload adds one request and one fail,
        // and nothing else.
        assertEquals("{\"request\":2,\"load\":1,\"show\":1,\"click\":1,\"close\":1,\"fail\":1}", stats(AdNetworkName.MOPUBINTERSTITIAL));
        assertEquals("{\"request\":1,\"load\":1,\"show\":1,\"click\":1,\"close\":1}", stats(AdNetworkName.INMOBIINTERSTITIAL));
        // The third banner request is the refused one: request goes to 3 and fail to 1, while load
        // and show stay at 2 and 4.
        assertEquals("{\"request\":3,\"load\":2,\"show\":4,\"fail\":1}", stats(AdNetworkName.MOPUBBANNER));
        assertEquals("{\"request\":1,\"load\":1,\"show\":1}", stats(AdNetworkName.INMOBIBANNERAD));
    }
}
