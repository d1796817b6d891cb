/*
 * Loads and attaches MoPub banners for DraviZa's mediated banner views. initialize starts the
 * shared CAMopubManager SDK setup once. loadBanner validates the size and ad unit, then creates a
 * MoPubView whose listener either shows the first result, reports a refresh once a banner has been
 * shown, or discards the result when a newer request is waiting. A request that arrives before the
 * SDK is ready, or while another load is in flight, is stored in the pending fields and handed to
 * loadRecentBanner later. showBanner attaches the view and moves the state from Completed to Idle.
 */
package com.draviza.mediation.mopub;

import android.app.Activity;
import android.text.TextUtils;

import com.draviza.mediation.AdNetwork;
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
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class CAMopubBanner extends BannerAdNetwork implements AdNetworkInitializeListener
{

    /**
     * The current MoPub view. destroyBanner destroys it and sets it to null, so showBanner cannot
     * attach a destroyed view.
     */
    public MoPubView bannerView;

    @Override
    public boolean initialize(boolean consentGranted, Activity activity)
    {
        // The standard ad unit ID must be non-empty and not "-1". The same ID is used to build the
        // SDK configuration.
        if(!TextUtils.isEmpty(adIDs.get("adUnitID")) && !adIDs.get("adUnitID").trim().equals("-1"))
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "initialize", "called , adUnit: ", adIDs.get("adUnitID"));

            if(!isInitialized)
            {
                isInitialized = true;
                if (!CAMopubManager.Instance().isInitialized())
                {
                    CAMopubManager.Instance().initialize(activity, adIDs.get("adUnitID"), consentGranted, this);
                }
            }
        }
        else
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "initialize", "Failed to call initialize", adIDs.get("adUnitID"));
        }

        return isInitialized;
    }

    @Override
    public boolean isInitialized() {
        // True only when this class accepted an ID and the shared MoPub SDK has also finished its
        // setup.
        return isInitialized && CAMopubManager.Instance().isInitialized();
    }

    @Override
    public void onAdNetworkInitialized(boolean isSuccess) {
        if(pendingRequest.isPending)
        {
            // On success the pending flag is left for loadRecentBanner to handle. On failure it is
            // cleared here and the stored view is reported as failed.
            if(isSuccess)
            {
                loadRecentBanner();
            }
            else
            {
                pendingRequest.isPending = false;
                DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.MOPUBBANNER, pendingActivity, pendingMediatedBannerView);
            }

        }
    }

    @Override
    public void loadBanner(Activity activity, CAMediatedBannerView mediatedBannerView, BannerSize bannerSize)
    {
        // The isInitialized field only means initialize accepted an ID, so the SDK state is
        // checked separately below.
        if(!isInitialized )
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "requestAd", networkName+" not initialized", "");
            DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.MOPUBBANNER, activity, mediatedBannerView);

            return;
        }
        if (!CAMopubManager.Instance().isInitialized()) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "requestAd", "adding in pending ", "" );
            // Queues the request until the SDK reports back. Only the latest activity, size and
            // view are kept.
            pendingRequest.isPending = true;
            pendingActivity = activity;
            pendingBannerSize = bannerSize;
            pendingMediatedBannerView = mediatedBannerView;
        }
        else {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "loadBanner", "ADUNIT_ID", adIDs.get("adUnitID"));


            if (!isBannerSizeSupported(bannerSize)) {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "loadBanner", bannerSize + " is not supported", "");
                DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.MOPUBBANNER, activity, mediatedBannerView);
                return;
            }
            String adUnitID = "";
            // A MediumRectangle uses extraID_1, and every other size uses adUnitID. For example,
            // an MRec with an invalid extraID_1 fails here even if adUnitID is valid.
            if(bannerSize == BannerSize.MediumRectangle)
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "loadBanner MRec with ", "ADUNIT_ID", adIDs.get("extraID_1"));
                adUnitID = adIDs.get("extraID_1");
            }
            else
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "loadBanner standard with ", "ADUNIT_ID", adIDs.get("adUnitID"));
                adUnitID = adIDs.get("adUnitID");

            }
            if (!AdNetwork.isValidId(adUnitID)) {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "loadBanner", "Unable to load banner id is not valid", adUnitID);
                isAdLoaded = RequestState.Failed;
                DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.MOPUBBANNER, activity, mediatedBannerView);
                return;
            }
            // If a load is already in flight, this request is queued. When the earlier load
            // finishes, its listener drops that result and calls loadRecentBanner.
            if (isAdLoaded == RequestState.Requested) {

                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "requestAd", "adding in recent requests for ", "" + networkName );


                pendingRequest.isPending = true;
                pendingActivity = activity;
                pendingBannerSize = bannerSize;
                pendingMediatedBannerView = mediatedBannerView;
            } else {


                DraviZa.Instance().saveAdNetworkRequest(this);
                // The view is built on the application context, not on the activity.
                bannerView = new MoPubView(activity.getApplicationContext());
                // Standard falls to HEIGHT_50, because in this class the unsupported sizes have
                // already returned before this point.
                switch (bannerSize) {

                    case MediumRectangle:
                        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
                        break;
                    case LeaderBoard:
                        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_90);
                        break;
                    case Smart:
                        bannerView.setAdSize(MoPubView.MoPubAdSize.MATCH_VIEW);
                        break;
                    default:
                        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                        break;
                }

                bannerView.setAdUnitId(adUnitID);
                // The listener keeps the activity and mediatedBannerView of this call, so later
                // loads and refreshes of this view report against them.
                bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(MoPubView moPubView) {
                        // A newer queued request wins: this result is marked Failed, the view is
                        // destroyed, and loadRecentBanner takes over.
                        if(pendingRequest.isPending)
                        {
                            isAdLoaded = RequestState.Failed;
                            destroyBanner();
                            loadRecentBanner();
                            return;
                        }
                        // Once a banner has been shown, a later load on this view is treated as a
                        // refresh and is not attached again.
                        if (isShown) {
                            DraviZa.Instance().onBannerAdShowSuccess(CAMopubBanner.this, true);
                            if (mediatedBannerView.getBannerListener() != null) {
                                mediatedBannerView.getBannerListener().onBannerAdRefreshEvent();
                            }

                        } else {
                            // Completed must be set before showBanner, because showBanner only
                            // attaches the view in the Completed state.
                            isAdLoaded = RequestState.Completed;

                            DraviZa.Instance().onAdLoadSuccess(AdNetworkName.MOPUBBANNER, AdFormat.BANNER);
                            showBanner(activity, mediatedBannerView);
                        }

                    }

                    @Override
                    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                        // A failure is also discarded when a newer request is waiting, so DraviZa
                        // is not told about the older view.
                        if(pendingRequest.isPending)
                        {
                            isAdLoaded = RequestState.Failed;
                            destroyBanner();
                            loadRecentBanner();
                            return;
                        }
                        CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", moPubErrorCode.name());
                        isAdLoaded = RequestState.Failed;
                        DraviZa.Instance().onBannerAdLoadFailed(AdNetworkName.MOPUBBANNER, activity, mediatedBannerView);

                    }

                    @Override
                    public void onBannerClicked(MoPubView moPubView) {
                        DraviZa.Instance().onBannerAdClick(CAMopubBanner.this);

                        if(mediatedBannerView.getBannerListener() != null)
                        { mediatedBannerView.getBannerListener().onBannerAdClickEvent(""); }
                    }

                    @Override
                    public void onBannerExpanded(MoPubView moPubView) {

                    }

                    @Override
                    public void onBannerCollapsed(MoPubView moPubView) {

                    }
                });
                // Set only after the listener is attached, so a second loadBanner during this load
                // is queued rather than starting another view.
                isAdLoaded = RequestState.Requested;
                bannerView.loadAd();
            }
        }
    }

    public boolean showBanner(Activity activity ,CAMediatedBannerView mediatedBannerView)
    {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubBanner.class.getSimpleName(), "showBanner", "called ", "");

        // Needs a view, a Completed load and a target. A second call after a successful show
        // returns false because the state is then Idle.
        if(bannerView != null && isAdLoaded == RequestState.Completed && mediatedBannerView!= null)
        {
            mediatedBannerView.setBannerState(BannerState.SHOWN);
            // The view and activity are recorded before the banner is added and the shown events
            // are sent.
            updateHastable(mediatedBannerView, activity);
            mediatedBannerView.addView(bannerView);
            if(mediatedBannerView.getBannerListener() != null)
            { mediatedBannerView.getBannerListener().onBannerAdShownEvent(); }
            DraviZa.Instance().onBannerAdShowSuccess(this, false);
            isShown = true;
            // Reset to Idle so the next loadBanner is not queued as though a request were still in
            // flight.
            isAdLoaded = RequestState.Idle;
            return true;

        }
        return false;
    }

    @Override
    public void destroyBanner()
    {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public boolean isBannerSizeSupported(BannerSize bannerSize) {
        // Any other BannerSize makes loadBanner report a load failure.
        switch (bannerSize) {

            case Standard:
            case MediumRectangle:
            case LeaderBoard:
            case Smart:
                return true;
        }
        return false;
    }
}
