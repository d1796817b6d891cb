/*
 * Gives every ad network adapter the default behaviour and the shared state that DraviZa relies
 * on. A load starts through requestAd or loadBanner, availability is polled with isAdAvailable,
 * and showAd returns whether the ad was shown, so the caller can try the next network. The static
 * shownBanners map is shared by all adapters and lets one adapter replace another's banner in the
 * same view. Because it is a WeakHashMap, a banner view that nothing else references drops out of
 * it.
 */
package com.draviza.mediation;

import android.app.Activity;
import android.widget.TextView;

import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.nativeads.Ad;
import com.draviza.mediation.nativeads.CAAdChoicesView;
import com.draviza.mediation.nativeads.CAAppIconView;
import com.draviza.mediation.nativeads.CACallToActionView;
import com.draviza.mediation.nativeads.CAMediaView;
import com.draviza.mediation.nativeads.CANativeAdView;
import com.draviza.mediation.nativeads.DraviZaNativeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of every network adapter. DraviZa creates adapters by class name (public no-arg
 * constructor), sets networkName and adIDs, then calls initialize. A format an adapter does not
 * serve keeps the default body here.
 */
public abstract class AdNetwork {

    /** A request held back until the network's SDK has initialised. */
    public static class PendingRequest {
        public boolean isPending;
        public PlaceholderName placeholderName;
    }

    /** The banner adapter whose ad each banner view shows. */
    public static final Map<CAMediatedBannerView, AdNetwork> shownBanners = new WeakHashMap<>();

    /**
     * The network's ad unit ids. DraviZa fills them from AdValueType before it calls initialize.
     */
    public Map<String, String> adIDs = new HashMap<>();
    public boolean isInitialized;
    public AdNetworkName networkName;
    public PendingRequest pendingRequest = new PendingRequest();
    public Activity pendingActivity;
    public RequestState isAdLoaded = RequestState.Idle;
    public boolean isShown;
    /**
     * DraviZa sets this just before showAd, so the adapter knows which placeholder the shown
     * interstitial belongs to.
     */
    public PlaceholderName shownForPlaceholder;

    /** An id is usable when it has text and is not the server's "-1" for none. */
    public static boolean isValidId(String id) {
        // The id is trimmed before both checks, so "  -1 " and "   " are rejected as well.
        return id != null && !id.trim().isEmpty() && !id.trim().equals("-1");
    }

    public boolean initialize(boolean consent, Activity activity) {
        // The default only reports the current flag. An adapter that serves ads overrides this to
        // start its SDK.
        return isInitialized;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public boolean isAdAvailable(PlaceholderName placeholderName) {
        // The default means no ad. DraviZa's interstitial loops pass over an adapter that answers
        // false here.
        return false;
    }

    public void requestAd(PlaceholderName placeholderName) {
    }

    public boolean showAd(Activity activity) {
        // False means nothing was shown, and ShowInterstitial then tries the next network with an
        // ad.
        return false;
    }

    public String getSdkVersion() {
        return "";
    }

    public void destroyBanner() {
    }

    public boolean isBannerSizeSupported(BannerSize bannerSize) {
        return false;
    }

    public void loadBanner(Activity activity, CAMediatedBannerView mediatedBannerView, BannerSize bannerSize) {
    }

    /**
     * Records that this adapter's banner goes into the view, removing and destroying the banner
     * another adapter showed there before.
     */
    public void updateHastable(CAMediatedBannerView mediatedBannerView, Activity activity) {
        // put returns the adapter that was mapped before, so the lookup and the swap happen in one
        // step. If view V held A's banner and B now loads into V, V's children are removed and
        // A.destroyBanner runs. A refresh from A into V changes nothing.
        AdNetwork previous = shownBanners.put(mediatedBannerView, this);
        if (previous != null && previous != this) {
            mediatedBannerView.removeAllViews();
            previous.destroyBanner();
        }
    }

    public void loadNativeAd(PlaceholderName placeholderName, Activity activity, DraviZaNativeListener listener) {
    }

    public void destroyNativeAd(Ad ad) {
    }

    public void registerViewForInteraction(Activity activity, Ad ad, CAAppIconView appIconView, CAMediaView mediaView, CACallToActionView callToActionView, CANativeAdView adView, CAAdChoicesView adChoicesView) {
    }

    public void setSponsered(Ad ad, TextView textView) {
    }

    public void setAdTitle(Ad ad, TextView textView) {
    }

    public void setAdSubTitle(Ad ad, TextView textView) {
    }

    public void setAdBody(Ad ad, TextView textView) {
    }
}
