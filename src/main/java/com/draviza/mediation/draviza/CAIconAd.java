/*
 * Shows the house network's icon ad. initialize() starts the shared CAManager once. showIconAd()
 * then does one of three things: it fails at once, it parks the request until CAManager reports
 * readiness through onAdNetworkInitialized, or it replaces the current icon with a new one. Each
 * request travels as an IconAdRequest into IconAdCallbackAdapter, and updateState writes the shown
 * scene index and isShown back onto this adapter. Only one controller and one pending request are
 * held at a time.
 */
package com.draviza.mediation.draviza;

import android.app.Activity;
import android.view.ViewGroup;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.draviza.mediation.listeners.DraviZaIconListener;
import com.draviza.sdk.iconads.IconAdController;

import app.ads.callbacks.IconAdCallbackAdapter;

/**
 * DraviZa's own icon ad adapter. The house-ad SDK shows the icon in the given view and refreshes
 * it; its events reach the app's listener and DraviZa through IconAdCallbackAdapter.
 */
public class CAIconAd extends AdNetwork implements AdNetworkInitializeListener
{
    /** Scene index of the placeholder whose icon was shown last; -1 after a repeated click. */
    public int shownForSceneIndex = -1;
    public IconAdController iconAd;
    /**
     * The one request parked while CAManager is starting; a second call before then overwrites it.
     */
    private IconAdRequest pending;

    // state of a single icon ad request
    public class IconAdRequest {
        /**
         * Lets code that holds only the request reach this adapter's fields.
         */
        public final CAIconAd outer = CAIconAd.this;
        public final PlaceholderName placeholderName;
        public final ViewGroup parent;
        public final DraviZaIconListener listener;
        public boolean clickHandled;

        public IconAdRequest(PlaceholderName placeholderName, ViewGroup parent, DraviZaIconListener listener) {
            this.placeholderName = placeholderName;
            this.parent = parent;
            this.listener = listener;
        }

        public void updateState() {
            Integer index = DraviZa.Instance().getPlaceholderDataSet().indexByPlaceholder.get(placeholderName);
            // A placeholder with no entry in indexByPlaceholder records the data set's
            // defaultIndex instead.
            outer.shownForSceneIndex = index != null ? index : DraviZa.Instance().getPlaceholderDataSet().defaultIndex;
            outer.isShown = true;
        }
    }

    @Override
    public boolean initialize(boolean isPersonalizedConsent, Activity activity) {
        if(!isInitialized)
        {
            // The flag is set before CAManager is ready, so isInitialized() also checks CAManager.
            // Later calls skip this block even if setup has not finished.
            isInitialized = true;
            if(!CAManager.Instance().isInitialized()) {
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

    /**
     * Shows the icon ad of the placeholder in the parent view. Before the SDK is ready the request
     * is held and replayed from onAdNetworkInitialized.
     */
    public void showIconAd(PlaceholderName placeholderName, ViewGroup parent, DraviZaIconListener listener)
    {
        IconAdRequest request = new IconAdRequest(placeholderName, parent, listener);
        if(!isInitialized)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAIconAd.class.getSimpleName(), "showIconAd", networkName + " not initialized", "");
            // The failure goes through the same callback adapter that a real display failure would
            // use, with the placeholder id as a string.
            new IconAdCallbackAdapter(request).didFailedToDisplayIconAd("" + placeholderName.getValue(), "not initialized");
            return;
        }
        if(!CAManager.Instance().isInitialized())
        {
            pendingRequest.isPending = true;
            pendingRequest.placeholderName = placeholderName;
            pending = request;
            return;
        }
        // Any icon already shown is closed first, so iconAd only ever refers to the newest one.
        hideIconAd();
        DraviZa.Instance().saveAdNetworkRequest(this);
        iconAd = CAManager.Instance().getCAInstance().showIconAd(parent, "" + placeholderName.getValue(), new IconAdCallbackAdapter(request));
    }

    public void hideIconAd()
    {
        if(iconAd != null)
        {
            iconAd.view.close();
            iconAd = null;
        }
    }

    @Override
    public void onAdNetworkInitialized(boolean success) {
        if(pendingRequest.isPending)
        {
            pendingRequest.isPending = false;
            if(success)
            {
                // Replays the parked request through showIconAd, which checks readiness again.
                showIconAd(pending.placeholderName, pending.parent, pending.listener);
            }
            else
            {
                // A failed start ends the parked request with a display failure instead of leaving
                // it waiting.
                new IconAdCallbackAdapter(pending).didFailedToDisplayIconAd("" + pending.placeholderName.getValue(), "SDK not initialized");
            }
        }
    }
}
