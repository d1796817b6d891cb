/*
 * Connects MoPub native ads to the mediation layer's AdNetwork contract. initialize checks the
 * configured ad unit ID and starts the shared MoPub SDK setup through CAMopubManager, passing this
 * object as the callback. loadNativeAd either parks the request until onAdNetworkInitialized
 * replays it, or builds a NativeRequest and fires a MoPubNative request whose results go to
 * MopubNativeListener. registerViewForInteraction then renders the loaded NativeAd into the
 * CANativeAdView and forwards impressions and clicks to DraviZa and to the ad's own listener. The
 * title, subtitle, body and sponsored setters hide the caller's views, because the rendered MoPub
 * layout binds its own title and text.
 */
package com.draviza.mediation.mopub;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.helper.CAUtils;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.draviza.mediation.nativeads.Ad;
import com.draviza.mediation.nativeads.CAAdChoicesView;
import com.draviza.mediation.nativeads.CAAppIconView;
import com.draviza.mediation.nativeads.CACallToActionView;
import com.draviza.mediation.nativeads.CAMediaView;
import com.draviza.mediation.nativeads.CANativeAdView;
import com.draviza.mediation.nativeads.DraviZaNativeListener;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import app.ads.mopub.MopubNativeListener;

public class CAMopubNative extends AdNetwork  implements AdNetworkInitializeListener {
    /**
     * Listener kept for a parked request so onAdNetworkInitialized can replay or fail it.
     */
    public DraviZaNativeListener nativeListener;
    @Override
    public boolean initialize(boolean consentGranted, final Activity activity) {
        // An empty ID or "-1" means the network is not configured. In that case the method only
        // logs and returns the current flag, which is false unless an earlier call succeeded.
        if (!TextUtils.isEmpty(adIDs.get("adUnitID")) && !adIDs.get("adUnitID").trim().equals("-1")) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubNative.class.getSimpleName(), "initialize", "called , adUnit: ", adIDs.get("adUnitID"));
            // The flag means this adapter accepted its ad unit, not that the SDK is ready. Only
            // the first accepted call does any work.
            if(!isInitialized){
                isInitialized = true;
                // When another adapter has already started or finished the shared SDK setup, no
                // callback is registered for this object here.
                if(!CAMopubManager.Instance().isInitialized())
                {
                    CAMopubManager.Instance().initialize(activity, adIDs.get("adUnitID"), consentGranted, CAMopubNative.this);
                }
            }
        }
        else {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubNative.class.getSimpleName(), "initialize", "Failed to call initialize", adIDs.get("adUnitID"));
        }
        // Can return true while the SDK setup is still running; isInitialized() is the stricter
        // check.
        return isInitialized;
    }
    @Override
    public boolean isInitialized() {
        return isInitialized && CAMopubManager.Instance().isInitialized();
    }

    @Override
    public void loadNativeAd(PlaceholderName placeholderName, final Activity activity, final DraviZaNativeListener listener) {
        // This tests the field rather than isInitialized(), so a call made while the SDK is still
        // starting goes on to the pending branch instead of failing.
        if (!isInitialized)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubNative.class.getSimpleName(), "requestAd", networkName + " not initialized", "");
            DraviZa.Instance().onNativeLoadFailed(AdNetworkName.MOPUBNATIVE, activity, listener);
            return;
        }
        if(!CAMopubManager.Instance().isInitialized())
        {
            // the request is replayed once the MoPub SDK has finished initializing
            pendingRequest.isPending = true;
            // There is a single pending slot. A second load before the SDK is ready overwrites the
            // placeholder, activity and listener, so only the last request is replayed.
            pendingRequest.placeholderName = placeholderName;
            pendingActivity = activity;
            nativeListener = listener;
        }
        else
        {
            // Registers this adapter with DraviZa before the network call is made.
            DraviZa.Instance().saveAdNetworkRequest(this);
            NativeRequest request = new NativeRequest(activity, listener);
            // Every ID bound here must exist in view_mopub_ad_view. The renderer fills only the
            // views it is given.
            request.viewBinder = new ViewBinder.Builder(R.layout.view_mopub_ad_view)
                    .titleId(R.id.native_title)
                    .textId(R.id.native_text)
                    .mainImageId(R.id.native_main_image)
                    .iconImageId(R.id.native_icon_image)
                    .callToActionId(R.id.native_cta)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .build();

            // Each load creates a fresh MoPubNative. The NativeRequest carries the activity and
            // listener through to MopubNativeListener.
            request.moPubNative = new MoPubNative(request.activity, adIDs.get("adUnitID"), new MopubNativeListener(request));
            // The renderer is registered before makeRequest so the returned ad can be turned into
            // a view.
            request.moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(request.viewBinder));
            request.moPubNative.makeRequest();
        }
    }


    @Override
    public void destroyNativeAd(Ad ad) {
        // Assumes the Ad wraps a MoPub NativeAd; an Ad with no native object is skipped.
        NativeAd nativeAd = (NativeAd) ad.getNativeAd();
        if(nativeAd!=null)
        {
            nativeAd.destroy();
        }
    }

    @Override
    public void registerViewForInteraction(final Activity activity, final Ad ad, final CAAppIconView appIconView, final CAMediaView mediaView, final CACallToActionView callToActionView, final CANativeAdView adView, final CAAdChoicesView adChoicesView)
    {
        if(ad.getNativeAd()!=null)
        {
            // The generic call-to-action, icon and AdChoices views are hidden because the MoPub
            // layout draws its own CTA, icon and privacy icon.
            callToActionView.setVisibility(View.GONE);
            appIconView.setVisibility(View.GONE);
            adChoicesView.setVisibility(View.GONE);
            final NativeAd nativeAd = (NativeAd)ad.getNativeAd();
            // Clears whatever the container held before the new rendered view is added.
            CAUtils.resetAdView(adView, adChoicesView, appIconView, mediaView, callToActionView);
            if(nativeAd!=null && adView!=null)
            {
                // DraviZa is only notified of impressions and clicks when the Ad still has a
                // listener.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        if(ad.getListener()!=null)
                        {
                            DraviZa.Instance().onAdShowSuccess(AdNetworkName.MOPUBNATIVE, AdFormat.NATIVE);
                            ad.getListener().onNativeAdShown();
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        if(ad.getListener()!=null)
                        {
                            DraviZa.Instance().onAdClick(AdNetworkName.MOPUBNATIVE, AdFormat.NATIVE);
                            ad.getListener().onNativeAdClicked("");
                        }
                    }
                });

                // createAdView inflates the layout through the registered renderer. prepare hooks
                // up MoPub's tracking and renderAdView fills the bound fields, so both run before
                // the view is shown.
                View renderedView = nativeAd.createAdView(activity, adView);
                nativeAd.prepare(renderedView);
                nativeAd.renderAdView(renderedView);
                adView.addView(renderedView);
                adView.setVisibility(View.VISIBLE);
                // Keeps a reference to the rendered child in the container.
                adView.mChild = renderedView;
            }
        }
        else{
            // An Ad with no native object is reported as a failed show.
            if(ad.getListener()!=null)
            {
                ad.getListener().onNativeAdFailedToShow();
            }
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubNative.class.getSimpleName(), "registerViewForInteraction", AdNetworkNameNative.ADMOBNATIVEAD.name(), "native ad obejct is null");
        }
    }
    @Override
    public void setSponsered(Ad ad, TextView tvSponsored)
    {
        // Sponsored text is hidden only when an ad is actually loaded.
        if(tvSponsored!=null && ad!=null && ad.getNativeAd()!=null)
        {
            tvSponsored.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdTitle(Ad ad, TextView tvTitle) {
        // Hidden whatever the ad holds, since the rendered layout shows the title.
        if(tvTitle!=null)
        {
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdSubTitle(Ad ad, TextView tvSubTitle) {
        if(tvSubTitle!=null)
        {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdBody(Ad ad, TextView tvBody) {
        if(tvBody!=null)
        {
            tvBody.setVisibility(View.GONE);
        }
    }

    // state of a single native ad request
    public class NativeRequest {
        public CAMopubNative outer = CAMopubNative.this;
        public Activity activity;
        public MoPubNative moPubNative;
        public ViewBinder viewBinder;
        public DraviZaNativeListener listener;
        public NativeAd nativeAd;
        /**
         * Holds everything MopubNativeListener needs to report back to the caller.
         */
        public NativeRequest(Activity activity, DraviZaNativeListener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    @Override
    public void onAdNetworkInitialized(boolean initializedSuccesful)
    {
        // Clearing the flag first means the replayed loadNativeAd, which now finds the manager
        // ready, issues the real request instead of parking again.
        if(pendingRequest.isPending)
        {
            pendingRequest.isPending = false;
            if(initializedSuccesful)
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubNative.class.getSimpleName(), "onNetworkManagerInitialized", "requestAd called for pending placeholder ", pendingRequest.placeholderName+ "");
                loadNativeAd(pendingRequest.placeholderName, pendingActivity, nativeListener);
            }
            else
            {
                // A failed SDK setup fails the parked request using its saved activity and
                // listener.
                DraviZa.Instance().onNativeLoadFailed(AdNetworkName.MOPUBNATIVE, pendingActivity, nativeListener);
            }
        }
    }

}
