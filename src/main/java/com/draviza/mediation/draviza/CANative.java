/*
 * Native ad adapter that loads through the SDK owned by CAManager. initialize starts that SDK
 * once, with this object as its init listener. loadNativeAd works in three ways. It fails at once
 * if initialize never ran. It parks one request while the SDK is still starting. Otherwise it asks
 * the SDK for the placeholder's ad, wrapping activity and listener in a NativeRequest for the
 * callback adapter. onAdNetworkInitialized replays or fails the parked request, and
 * registerViewForInteraction renders a loaded Ad.
 */
package com.draviza.mediation.draviza;

import android.app.Activity;
import android.view.View;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.draviza.mediation.nativeads.Ad;
import com.draviza.mediation.nativeads.CAAdChoicesView;
import com.draviza.mediation.nativeads.CAAppIconView;
import com.draviza.mediation.nativeads.CACallToActionView;
import com.draviza.mediation.nativeads.CAMediaView;
import com.draviza.mediation.nativeads.CANativeAdView;
import com.draviza.mediation.nativeads.DraviZaNativeListener;
import com.draviza.sdk.nativeads.NativeAd;

import app.ads.callbacks.NativeAdCallbackAdapter;

/**
 * DraviZa's own native ad adapter; the house-ad SDK's events reach DraviZa and the app's listener
 * through NativeAdCallbackAdapter.
 */
public class CANative extends AdNetwork implements AdNetworkInitializeListener
{
    /**
     * Listener of the parked request; each parked load overwrites it, so only the latest waiting
     * request is kept.
     */
    public DraviZaNativeListener nativeListener;

    // state of a single native ad request
    public class NativeRequest {
        /**
         * Gives the callback adapter a way back to this adapter, since the NativeRequest is all it
         * is constructed with.
         */
        public final CANative outer = CANative.this;
        public final Activity activity;
        public final DraviZaNativeListener listener;

        public NativeRequest(Activity activity, DraviZaNativeListener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    @Override
    public boolean initialize(boolean isPersonalizedConsent, Activity activity) {
        if(!isInitialized)
        {
            // Set before the SDK answers, so a second call does nothing; this flag only means
            // initialize ran, while isInitialized() also needs CAManager to report itself
            // initialized.
            isInitialized = true;
            if(!CAManager.Instance().isInitialized()) {
                // The app id is read from this adapter's adIDs under the key appID.
                CAManager.Instance().initialize(activity, adIDs.get("appID"), isPersonalizedConsent, this);
            }
        }
        return isInitialized;
    }

    @Override
    public boolean isInitialized()
    {
        return isInitialized && CAManager.Instance().isInitialized();
    }

    @Override
    public void loadNativeAd(PlaceholderName placeholderName, Activity activity, DraviZaNativeListener listener) {
        if(!isInitialized)
        {
            // A load before initialize is failed at once through DraviZa rather than parked.
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CANative.class.getSimpleName(), "loadNativeAd", networkName + " not initialized", "");
            DraviZa.Instance().onNativeLoadFailed(AdNetworkName.CONSOLIADSNATIVE, activity, listener);
            return;
        }
        if(!CAManager.Instance().isInitialized())
        {
            // the request is replayed once the SDK has initialized
            pendingRequest.isPending = true;
            // A second load while waiting replaces the first, since pendingRequest holds one
            // placeholder.
            pendingRequest.placeholderName = placeholderName;
            pendingActivity = activity;
            nativeListener = listener;
            return;
        }
        // Only a load that really goes to the SDK is saved with DraviZa; the failed and parked
        // paths skip this.
        DraviZa.Instance().saveAdNetworkRequest(this);
        CAManager.Instance().getCAInstance().loadNativeAd("" + placeholderName.getValue(), new NativeAdCallbackAdapter(new NativeRequest(activity, listener)));
    }

    /** Shows the ad's image in the media view (or the ad view) and reports it shown. */
    @Override
    public void registerViewForInteraction(Activity activity, Ad ad, CAAppIconView appIconView, CAMediaView mediaView, CACallToActionView callToActionView, CANativeAdView adView, CAAdChoicesView adChoicesView)
    {
        // The cast means the Ad must come from this adapter's own load.
        NativeAd nativeAd = (NativeAd) ad.getNativeAd();
        // The view the SDK returns is stored in mChild so CAUtils.resetAdView can remove it before
        // the next ad is drawn.
        adView.mChild = nativeAd.registerView(mediaView != null ? mediaView : adView);
        adView.setVisibility(View.VISIBLE);
        DraviZa.Instance().onAdShowSuccess(AdNetworkName.CONSOLIADSNATIVE, AdFormat.NATIVE);
        if(ad.getListener() != null)
        {
            ad.getListener().onNativeAdShown();
        }
    }

    @Override
    public void onAdNetworkInitialized(boolean success)
    {
        // Does nothing when no load was parked, and the flag is cleared before the replay.
        if(pendingRequest.isPending)
        {
            pendingRequest.isPending = false;
            if(success)
            {
                // The replay passes through all of loadNativeAd's checks again with the saved
                // placeholder, activity and listener.
                loadNativeAd(pendingRequest.placeholderName, pendingActivity, nativeListener);
            }
            else
            {
                DraviZa.Instance().onNativeLoadFailed(AdNetworkName.CONSOLIADSNATIVE, pendingActivity, nativeListener);
            }
        }
    }
}
