/*
 * Exercises the MoPub interstitial, rewarded, banner and native adapters against MoPubStandIn. All
 * of them share one MoPub start: the first initialize fixes the context and consent, and requests
 * made before it completes are parked and only counted once it does. Refusing a unit through
 * MoPubStandIn.refused drives the fail paths. Counters from stats() and the ordered events list
 * check what each adapter reported.
 */
package com.draviza.mediation.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.draviza.mediation.AdapterTestBase;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.nativeads.Ad;
import com.draviza.mediation.nativeads.CAAdChoicesView;
import com.draviza.mediation.nativeads.CAAppIconView;
import com.draviza.mediation.nativeads.CACallToActionView;
import com.draviza.mediation.nativeads.CAMediaView;
import com.draviza.mediation.nativeads.CANativeAdView;
import com.draviza.mediation.nativeads.DraviZaNativeListener;
import com.mopub.common.MoPubStandIn;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MopubAdaptersTest extends AdapterTestBase {

    @Test
    public void sharedSdkStartsOnceAndParkedRequestsLoadThenShowReportsShownClickClose() throws Exception {
        // A second activity, used to show that a later initialize does not replace the context of
        // the first start.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        CAMopubInterstitial interstitial = adapter(AdNetworkName.MOPUBINTERSTITIAL, null, "int-unit");
        interstitial.requestAd(PlaceholderName.Default);
        // Built by hand rather than through adapter() so it can be initialized with false and the
        // other activity while the shared start is still running.
        CAMopubRewardedVideo rewarded = new CAMopubRewardedVideo();
        rewarded.adIDs.put("adUnitID", "rv-unit");
        rewarded.initialize(false, other);
        assertTrue(interstitial.pendingRequest.isPending);
        // Nothing is counted while the request is parked; the request and load appear only after
        // the start completes.
        assertEquals("{}", stats(AdNetworkName.MOPUBINTERSTITIAL));

        idle();
        // The later initialize(false, other) changed neither the context nor the consent.
        assertSame("the first start's activity and consent hold", activity, MoPubStandIn.context);
        assertTrue(com.mopub.common.MoPub.getPersonalInformationManager().consentGranted);
        assertTrue(rewarded.isInitialized());
        assertEquals("{\"request\":1,\"load\":1}", stats(AdNetworkName.MOPUBINTERSTITIAL));
        assertTrue(interstitial.showAd(activity));
        clickAndClose();
        // A shown interstitial is used up, so the adapter needs a new request before it can show
        // again.
        assertFalse(interstitial.isAdAvailable(PlaceholderName.Default));
        assertEquals("{\"request\":1,\"load\":1,\"show\":1,\"click\":1,\"close\":1}", stats(AdNetworkName.MOPUBINTERSTITIAL));
    }

    @Test
    public void rewardedFailsForARefusedUnitAndRewardsAWatchedAd() throws Exception {
        CAMopubRewardedVideo rewarded = adapter(AdNetworkName.MOPUBREWARDEDVIDEO, null, "rv-unit");
        idle();
        MoPubStandIn.refused.add("rv-unit");
        rewarded.requestAd(PlaceholderName.Default);
        idle();
        // The refused load leaves nothing available; clearing refused lets the next request load.
        assertFalse(rewarded.isAdAvailable(PlaceholderName.Default));
        MoPubStandIn.refused.clear();
        rewarded.requestAd(PlaceholderName.Default);
        idle();
        assertTrue(rewarded.showAd(activity));
        clickAndClose();
        // Two requests, the first failed and the second loaded, with one reward for the watched
        // ad.
        assertEquals("{\"request\":2,\"fail\":1,\"load\":1,\"show\":1,\"click\":1,\"reward\":1,\"close\":1}",
                stats(AdNetworkName.MOPUBREWARDEDVIDEO));
    }

    @Test
    public void bannerIsAddedRefreshesAndFailsForAnUnsupportedSize() throws Exception {
        CAMopubBanner banner = adapter(AdNetworkName.MOPUBBANNER, null, "banner-unit", "mrec-unit");
        CAMediatedBannerView view = bannerView();
        banner.loadBanner(activity, view, BannerSize.MediumRectangle);
        idle();
        MoPubView shown = (MoPubView) view.getChildAt(0);
        // The adapter keeps the view it added, so refresh and click reach the same object.
        assertSame(banner.bannerView, shown);
        idleFor(MoPubStandIn.refreshMillis);
        shown.performClick();
        assertEquals("[shown, refresh, click]", events.toString());

        // FullBanner is refused at once, with a fail and no new request.
        banner.loadBanner(activity, bannerView(), BannerSize.FullBanner);
        // show 2 is the first show plus the refresh after refreshMillis.
        assertEquals("{\"request\":1,\"load\":1,\"show\":2,\"click\":1,\"fail\":1}", stats(AdNetworkName.MOPUBBANNER));
    }

    @Test
    public void nativeAdIsRenderedIntoTheNativeAdViewOrFailsWhenRefused() throws Exception {
        // A one-element array lets the anonymous listener hand the loaded Ad back to the test.
        final Ad[] loaded = new Ad[1];
        DraviZaNativeListener listener = new DraviZaNativeListener() {
            public void onNativeAdLoaded(Ad ad) { loaded[0] = ad; events.add("loaded"); }
            public void onNativeAdClicked(String url) { events.add("clicked"); }
            public void onNativeAdShown() { events.add("shown"); }
            public void onNativeAdFailedToShow() { events.add("failed"); }
        };
        CAMopubNative nativeAd = adapter(AdNetworkName.MOPUBNATIVE, null, "native-unit");
        nativeAd.loadNativeAd(PlaceholderName.Default, activity, listener);
        idle();
        CANativeAdView adView = new CANativeAdView(activity);
        // The asset views are passed empty; the adapter renders its own layout into adView.
        nativeAd.registerViewForInteraction(activity, loaded[0], new CAAppIconView(activity), new CAMediaView(activity),
                new CACallToActionView(activity), adView, new CAAdChoicesView(activity));
        idle();
        // The loaded Ad points back to the adapter that produced it.
        assertSame(nativeAd, loaded[0].network);
        // The rendered layout is attached directly under the CANativeAdView.
        assertSame(adView, adView.mChild.getParent());
        assertEquals("MoPub native ad", ((TextView) adView.mChild.findViewById(R.id.native_title)).getText().toString());
        // Clicking the rendered layout produces the "clicked" event.
        adView.mChild.performClick();

        MoPubStandIn.refused.add("native-unit");
        nativeAd.loadNativeAd(PlaceholderName.Default, activity, listener);
        idle();
        // A refused unit ends with "failed" and never with "loaded", so events keeps the order
        // loaded, shown, clicked, failed.
        assertEquals("[loaded, shown, clicked, failed]", events.toString());
        assertEquals("{\"request\":2,\"load\":1,\"show\":1,\"click\":1,\"fail\":1}", stats(AdNetworkName.MOPUBNATIVE));
    }
}
