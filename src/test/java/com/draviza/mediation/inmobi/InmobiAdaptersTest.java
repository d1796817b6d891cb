/*
 * Exercises the InMobi interstitial, rewarded and banner adapters against InMobiStandIn. The
 * shared CAInmobi start is asynchronous: a request made before it finishes is parked in
 * pendingRequest and resolved when idle() lets the start complete. A failed start fails each
 * parked request once. The tests also cover refused placements, rewards, banner sizing and
 * refresh, and sizes the banner adapter refuses.
 */
package com.draviza.mediation.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draviza.mediation.AdapterTestBase;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiStandIn;

import org.junit.Test;

public class InmobiAdaptersTest extends AdapterTestBase {

    @Test
    public void failedSdkStartFailsEveryParkedRequestOnce() throws Exception {
        InMobiStandIn.initError = "account not found";
        CAInmobiInterstitial interstitial = adapter(AdNetworkName.INMOBIINTERSTITIAL, "acc", "11");
        CAInmobiRewardedVideo rewarded = adapter(AdNetworkName.INMOBIREWARDEDVIDEO, "acc", "12");
        interstitial.requestAd(PlaceholderName.Default);
        rewarded.requestAd(PlaceholderName.Default);
        CAInmobiBannerAd banner = adapter(AdNetworkName.INMOBIBANNERAD, "acc", "13");
        banner.loadBanner(activity, bannerView(), BannerSize.Standard);
        idle();
        // Each adapter reports a single fail and no request, since its parked request never
        // reached InMobi.
        assertFalse(CAInmobi.Instance().isInitialized());
        assertEquals("{\"fail\":1}", stats(AdNetworkName.INMOBIINTERSTITIAL));
        assertEquals("{\"fail\":1}", stats(AdNetworkName.INMOBIREWARDEDVIDEO));
        assertEquals("{\"fail\":1}", stats(AdNetworkName.INMOBIBANNERAD));
    }

    @Test
    public void interstitialParkedUntilStartThenLoadsAndReportsShownClickClose() throws Exception {
        CAInmobiInterstitial interstitial = adapter(AdNetworkName.INMOBIINTERSTITIAL, "acc", "11");
        interstitial.requestAd(PlaceholderName.Default);
        // Parked because the shared start has not finished; idle() below completes it and the load
        // follows.
        assertTrue(interstitial.pendingRequest.isPending);
        idle();
        assertTrue(interstitial.isAdAvailable(PlaceholderName.Default));
        assertTrue(interstitial.showAd(activity));
        clickAndClose();
        assertEquals("{\"request\":1,\"load\":1,\"show\":1,\"click\":1,\"close\":1}", stats(AdNetworkName.INMOBIINTERSTITIAL));

        // A placement of "-1" fails the request; the assertion passes the counters as its message
        // so a mismatch prints them.
        CAInmobiInterstitial noAdUnit = adapter(AdNetworkName.INMOBIINTERSTITIAL, "acc", "-1");
        noAdUnit.requestAd(PlaceholderName.Default);
        assertTrue(stats(AdNetworkName.INMOBIINTERSTITIAL), stats(AdNetworkName.INMOBIINTERSTITIAL).contains("\"fail\":1"));
    }

    @Test
    public void rewardedFailsForARefusedPlacementAndRewardsAWatchedAd() throws Exception {
        CAInmobiRewardedVideo rewarded = adapter(AdNetworkName.INMOBIREWARDEDVIDEO, "acc", "12");
        idle();
        InMobiStandIn.refused.add(12L);
        rewarded.requestAd(PlaceholderName.Default);
        idle();
        // A failed load leaves nothing to show, so showAd returns false.
        assertFalse(rewarded.showAd(activity));
        InMobiStandIn.refused.clear();
        rewarded.requestAd(PlaceholderName.Default);
        idle();
        assertTrue(rewarded.showAd(activity));
        clickAndClose();
        // Two requests, the first failed and the second loaded; reward is counted once for the
        // watched ad.
        assertEquals("{\"request\":2,\"fail\":1,\"load\":1,\"show\":1,\"click\":1,\"reward\":1,\"close\":1}",
                stats(AdNetworkName.INMOBIREWARDEDVIDEO));
    }

    @Test
    public void bannerIsAddedRefreshesAndFailsForAnUnsupportedSize() throws Exception {
        CAInmobiBannerAd banner = adapter(AdNetworkName.INMOBIBANNERAD, "acc", "13");
        idle();
        CAMediatedBannerView view = bannerView();
        banner.loadBanner(activity, view, BannerSize.LeaderBoard);
        idle();
        InMobiBanner shown = (InMobiBanner) view.getChildAt(0);
        assertSame(banner.banner, shown);
        // The expected width is 728 dp times the density, with 1 px tolerance; at Robolectric's
        // default density of 1.0 that is 728 px.
        assertEquals(728 * activity.getResources().getDisplayMetrics().density, shown.getLayoutParams().width, 1);
        // Lets one refresh period pass, which adds "refresh" to events and counts as a second
        // show.
        idleFor(InMobiStandIn.refreshMillis);
        shown.performClick();
        assertEquals("[shown, refresh, click]", events.toString());

        // Smart is refused at once, so the fail is counted without idle() and without a request.
        banner.loadBanner(activity, bannerView(), BannerSize.Smart);
        // show 2 is the first show plus the refresh, and fail 1 comes from the Smart size.
        assertEquals("{\"request\":1,\"load\":1,\"show\":2,\"click\":1,\"fail\":1}", stats(AdNetworkName.INMOBIBANNERAD));
    }
}
