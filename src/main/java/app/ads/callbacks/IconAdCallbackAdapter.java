/*
 * Translates icon ad SDK callbacks into DraviZa mediation reports and passes them on to the
 * request's optional DraviZaIconListener. It shares the clickHandled flag on the request with the
 * request's own code. Display and refresh call updateState, a refresh clears the flag, and clicks
 * use the flag to tell the first click from repeats. Every listener call is guarded because the
 * request's listener may be null.
 */
package app.ads.callbacks;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.draviza.CAIconAd;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.listeners.DraviZaIconListener;
import com.draviza.sdk.iconads.CAIconAdListener;

public class IconAdCallbackAdapter implements CAIconAdListener
{
    /**
     * Request shared with its owner; every callback reads its listener, and some also change its
     * state.
     */
    private final CAIconAd.IconAdRequest iconAd;


    public IconAdCallbackAdapter(CAIconAd.IconAdRequest request) {
        iconAd = request;
    }


    @Override
    public void didClickIconAd(String sceneId, String productId) {
        // The first click since the last refresh calls updateState once and sets the flag, so
        // later clicks skip updateState.
        if (!iconAd.clickHandled) {
            iconAd.updateState();
            iconAd.clickHandled = true;
        }else{
            // Repeat clicks instead reset the outer object's shownForSceneIndex to -1.
            iconAd.outer.shownForSceneIndex = -1;
        }
        DraviZa.Instance().onAdClick(AdNetworkName.CONSOLIADSICONAD, AdFormat.ICONAD);
        DraviZaIconListener listener = iconAd.listener;
        if (listener != null) {
            listener.onIconAdClickEvent(productId);
        }
    }

    @Override
    public void didCloseIconAd(String productId) {
        DraviZa.Instance().onAdClosed(AdNetworkName.CONSOLIADSICONAD, AdFormat.ICONAD);
        DraviZaIconListener listener = iconAd.listener;
        if (listener != null) {
            listener.onIconAdClosedEvent();
        }

    }

    @Override
    public void didDisplayIconAd(String campaignId) {
        DraviZaIconListener listener = iconAd.listener;
        if (listener != null) {
            listener.onIconAdShownEvent();
        }
        // The listener hears of the display before updateState runs and before DraviZa records the
        // show.
        iconAd.updateState();
        DraviZa.Instance().onAdShowSuccess(AdNetworkName.CONSOLIADSICONAD, AdFormat.ICONAD);
    }

    @Override
    public void didFailedToDisplayIconAd(String sceneId, String errorMessage) {
        CALogManager.Instance().Log(
                CALogManager.LogType.INFO,
                IconAdCallbackAdapter.class.getSimpleName(),
                "onAdLoadFailed Callback",
                errorMessage,
                "failed to get ad on scene" + sceneId);
        // A failure to display is reported to DraviZa as a load failure.
        DraviZa.Instance().onAdLoadFailed(AdNetworkName.CONSOLIADSICONAD, AdFormat.ICONAD);
        DraviZaIconListener listener = iconAd.listener;
        if (listener != null) {
            listener.onIconAdFailedToShownEvent();
        }
    }

    @Override
    public void didRefreshIconAd(String campaignId) {
        DraviZaIconListener listener = iconAd.listener;
        if (listener != null) {
            listener.onIconAdRefreshEvent();
        }
        // Clearing the flag lets the first click on the refreshed campaign call updateState again.
        iconAd.clickHandled = false;
        iconAd.updateState();
        DraviZa.Instance().onIconAdRefresh();
    }
}
