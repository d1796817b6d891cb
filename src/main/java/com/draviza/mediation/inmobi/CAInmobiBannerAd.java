/*
 * Adapts InMobi banner ads to the mediation layer's banner contract. initialize starts the shared
 * SDK through CAInmobi. loadBanner either parks the request in the pending fields, because the SDK
 * is not ready or another load is in flight, or builds an InMobiBanner sized in pixels and starts
 * a load. BannerEventHandler handles the outcome: a first success is marked Completed and shown at
 * once, a later success on a shown banner counts as a refresh, and a result arriving while a newer
 * request is pending is thrown away. isAdLoaded, isShown and the pending fields are the state
 * these paths share.
 */
package com.draviza.mediation.inmobi;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.draviza.mediation.BannerAdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.BannerState;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class CAInmobiBannerAd extends BannerAdNetwork implements AdNetworkInitializeListener
{
    /**
     * Holds the single live banner view; loadBanner replaces it on every load and destroyBanner
     * releases and clears it.
     */
    public InMobiBanner banner;
    public BannerAdEventListener eventListener;
    @Override
    public void destroyBanner() {
        // The null check makes repeated calls harmless, and clearing the field stops showBanner
        // from adding a destroyed view.
        if(banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    @Override
    public boolean initialize(boolean consent, Activity activity)
    {
        // An empty appID, or -1 after trimming, counts as not configured, so no SDK start is
        // requested.
        if(!TextUtils.isEmpty(adIDs.get("appID")) && !adIDs.get("appID").trim().equals("-1"))
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiBannerAd.class.getSimpleName(),
                    "initialize", "called ", adIDs.get("appID"));
            if (!isInitialized)
            {
                // Set before the SDK reports back, so it only means this adapter asked for a
                // start; loadBanner checks CAInmobi separately for readiness.
                isInitialized = true;
                // If the shared SDK is already up, this adapter is not registered as a listener
                // and loads go straight ahead.
                if (!CAInmobi.Instance().isInitialized()) {
                    CAInmobi.Instance().initialize(activity, adIDs.get("appID"), consent, this);
                }
            }
        }
        else
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO,
                    CAInmobiBannerAd.class.getSimpleName(), "initialize",
                    "Failed to call initialize", adIDs.get("appID"));
        }
        return isInitialized;
    }

    @Override
    public boolean isBannerSizeSupported(BannerSize bannerSize)
    {
        // These sizes must match the size switch in loadBanner. Any other size fails before a
        // banner is created.
        switch (bannerSize)
        {
            case Standard:
            case MediumRectangle:
            case FullBanner:
            case LeaderBoard:
            case LargeBanner:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void loadBanner(Activity activity, CAMediatedBannerView mediatedBannerView, BannerSize bannerSize)
    {
        // Without a prior successful initialize call, the request fails immediately instead of
        // being queued.
        if (!isInitialized)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiBannerAd.class.getSimpleName(),
                    "requestAd", networkName + " not initialized", "");
            DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, activity,mediatedBannerView);
            return;
        }
        // While the SDK is still starting, the request is stored and replayed from
        // onAdNetworkInitialized. Each call overwrites the pending fields, so only the latest
        // request survives.
        if (!CAInmobi.Instance().isInitialized())
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiBannerAd.class.getSimpleName(),
                    "requestAd", "adding in pending ", "");
            pendingRequest.isPending = true;
            pendingActivity = activity;
            pendingBannerSize = bannerSize;
            pendingMediatedBannerView = mediatedBannerView;
            return;
        }

        CALogManager.Instance().Log(CALogManager.LogType.INFO,
                CAInmobiBannerAd.class.getSimpleName(), "loadBanner",
                "ADUNIT_ID", adIDs.get("adUnitID"));

        if(!isBannerSizeSupported(bannerSize))
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO,
                    CAInmobiBannerAd.class.getSimpleName(), "loadBanner",
                    bannerSize + " is not supported", "");
            DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, activity,mediatedBannerView);

            return;
        }
        // If adUnitID is missing or not a number, the parse failure is only logged and placementId
        // stays 0, which is still passed to the InMobiBanner constructor.
        long placementId=0;
        try
        {
            placementId = Long.parseLong(adIDs.get("adUnitID"));

        }catch (Exception ex)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiBannerAd.class.getSimpleName(),
                    "requestAd", "called ", "Unable To Parse Interstitial Video Plcement ");
        }

        // A load is already in flight, so this request is stored instead. When that load reports
        // back, the handler sees the pending flag, drops its result and calls loadRecentBanner.
        if (isAdLoaded == RequestState.Requested)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiBannerAd.class.getSimpleName(),
                    "requestAd", "adding in recent requests for ", "" + networkName);
            pendingRequest.isPending = true;
            pendingActivity = activity;
            pendingBannerSize = bannerSize;
            pendingMediatedBannerView = mediatedBannerView;
            return;
        }
        DraviZa.Instance().saveAdNetworkRequest(this);

        banner = new InMobiBanner(activity.getApplicationContext(), placementId);

       BannerDimensions bannerDimensions;
        // Sizes are in dp. The default branch cannot be reached after the support check above, but
        // it falls back to the standard 320 by 50.
        switch (bannerSize)
        {
            case Standard:
                bannerDimensions = new BannerDimensions(320, 50);
                break;
            case MediumRectangle:
                bannerDimensions = new BannerDimensions(300, 250);
                break;
            case FullBanner:
                bannerDimensions = new BannerDimensions(468, 60);
                break;
            case LeaderBoard:
                bannerDimensions = new BannerDimensions(728, 90);
                break;
            case LargeBanner:
                bannerDimensions = new BannerDimensions(320, 100);
                break;
            default:
                bannerDimensions = new BannerDimensions(320, 50);
        }

        // Converts dp to pixels. For example, a MediumRectangle of 300 by 250 at density 2.0
        // becomes 600 by 500, and Math.round handles fractional densities, so 320 at 1.5 gives
        // 480.
        int width = Math.round(bannerDimensions.width * activity.getResources().getDisplayMetrics().density);

        int height = Math.round(bannerDimensions.height * activity.getResources().getDisplayMetrics().density);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        banner.setLayoutParams(layoutParams);

        eventListener = new BannerEventHandler(activity, mediatedBannerView);
        banner.setListener(eventListener);
        // Requested is set before load(), so a second loadBanner call arriving during the load
        // takes the pending path.
        isAdLoaded = RequestState.Requested;
        banner.load();
    }

    @Override
    public void onAdNetworkInitialized(boolean isSuccess)
    {
        // Only matters when a request was parked while the SDK was starting. On failure, that
        // parked request is reported as failed with the stored activity and view.
        if (pendingRequest.isPending)
        {
            if (isSuccess)
            {
                loadRecentBanner();
            }
            else
            {
                pendingRequest.isPending = false;
                DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, pendingActivity,
                        pendingMediatedBannerView);
            }
        }
    }

    public boolean showBanner(Activity activity, CAMediatedBannerView mediatedBannerView)
    {
        CALogManager.Instance().Log(CALogManager.LogType.INFO,
                CAInmobiBannerAd.class.getSimpleName(), "showBanner", "called ", "");

        // Adds only a fully loaded banner. Afterwards isAdLoaded returns to Idle, and isShown
        // makes later successful loads count as refreshes rather than new shows.
        if (banner != null && isAdLoaded == RequestState.Completed && mediatedBannerView != null)
        {
            mediatedBannerView.setBannerState(BannerState.SHOWN);
            updateHastable(mediatedBannerView,activity);
            mediatedBannerView.addView(banner);
            if(mediatedBannerView.getBannerListener() != null)
            {
                mediatedBannerView.getBannerListener().onBannerAdShownEvent();
            }
            DraviZa.Instance().onBannerAdShowSuccess(this, false);
            isShown = true;
            isAdLoaded = RequestState.Idle;
            return true;
        }
        else
        {
            return false;
        }
    }


    private class BannerEventHandler extends BannerAdEventListener
    {
        private final Activity activity;
        private final CAMediatedBannerView view;

        BannerEventHandler(Activity activity, CAMediatedBannerView view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner advertisement,@NonNull AdMetaInfo info)
        {
            // A newer request arrived during this load, so this result is discarded: the state is
            // set to Failed, the banner is destroyed and loadRecentBanner is called.
            if (pendingRequest.isPending) {
                isAdLoaded = RequestState.Failed;
                destroyBanner();
                loadRecentBanner();
            }else {
                CALogManager.Instance().Log(CALogManager.LogType.INFO,
                        BannerEventHandler.class.getSimpleName(), "onAdLoadSucceeded Callback",
                        "", "");
                if (isShown)//handle happen in case of refresh
                {
                    // On a refresh, isAdLoaded is left unchanged and the show success is reported
                    // with the refresh flag set.
                    DraviZa.Instance().onBannerAdShowSuccess(CAInmobiBannerAd.this, true);
                    if (view.getBannerListener() != null) {
                        view.getBannerListener().onBannerAdRefreshEvent();
                    }
                }else {
                    // Completed must be set before showBanner, which refuses to add a banner in
                    // any other state.
                    isAdLoaded = RequestState.Completed;
                    DraviZa.Instance().onAdLoadSuccess(AdNetworkName.INMOBIBANNERAD , AdFormat.BANNER);
                    showBanner(activity, view);
                }
            }
        }


        @Override
        public void onAdLoadFailed(InMobiBanner advertisement, InMobiAdRequestStatus status) {
            // Uses the same discard-and-retry as onAdLoadSucceeded when a newer request is
            // pending, so this failure is not reported upward.
            if (pendingRequest.isPending) {
                isAdLoaded = RequestState.Failed;
                destroyBanner();
                loadRecentBanner();
            }else {
                CALogManager.Instance().Log(CALogManager.LogType.ERROR,
                        BannerEventHandler.class.getSimpleName(), "onAdLoadFailed Callback",
                        "Failed to load ad with error", status.getMessage());
                isAdLoaded = RequestState.Failed;
                DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.INMOBIBANNERAD, activity, view);
            }
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiBanner advertisement, @NonNull AdMetaInfo info) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO,
                    BannerEventHandler.class.getSimpleName(), "onAdFetchSuccessful Callback",
                    "", "");
        }


        @Override
        public void onAdClicked(InMobiBanner advertisement, Map<Object, Object> params) {
            DraviZa.Instance().onBannerAdClick(CAInmobiBannerAd.this);
            if(view.getBannerListener() != null)
            {
                view.getBannerListener().onBannerAdClickEvent("");
            }
        }

    }

    /**
     * Width and height in dp, converted to pixels in loadBanner.
     */
    public class BannerDimensions
    {
         public int width, height;

        public BannerDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
