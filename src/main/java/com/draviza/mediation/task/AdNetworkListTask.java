/*
 * Builds a list of the ad networks whose adapter classes can be loaded in the running app, each
 * paired with the SDK version the adapter reports, and stores it as Gson JSON in
 * AdNetworkStore.integratedNetworksJson. call() runs the whole job and then posts a Message with
 * what = 1 to a weakly held UiMessagePublisher. The publisher is set through setUiHandler and must
 * be supplied before call() runs, or the JSON is still stored but no message is posted.
 */
package com.draviza.mediation.task;

import android.os.Message;
import android.util.Log;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.models.AdNetworkStore;
import com.draviza.mediation.models.IntegratedAdNetwork;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable whose result is always null; the outcome is delivered only through the static store
 * and the UI message.
 */
public class AdNetworkListTask implements Callable {

    /**
     * Held weakly so a queued or running task does not keep the publisher reachable; once it has
     * been collected the task finishes without notifying anyone.
     */
    public WeakReference<UiMessagePublisher> uiHandler;

    @Override
    public Object call() {
        try {
            // Thread.interrupted() also clears the flag; an interrupted task prints the exception
            // and returns null before building the list, so the stored JSON keeps its previous
            // value and no message is posted.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }

            List<IntegratedAdNetwork> list = buildIntegratedNetworks();
            // Overwritten on every completed run, so the stored JSON always reflects the most
            // recent task to reach this line.
            AdNetworkStore.integratedNetworksJson = new Gson().toJson(list);

            Message message = new Message();
            message.what = 1;
            // The message is only published when setUiHandler was called and the referent still
            // exists.
            if (uiHandler != null && uiHandler.get() != null) {
                uiHandler.get().publishToUiThread(message);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps each enum constant to a fully qualified adapter class name, where several constants
     * share one class. For example, all six AdMob formats resolve to admob.CAAdmobInterstitial,
     * and each one is loaded and instantiated separately. Entries follow the declaration order of
     * AdNetworkName.values(), with at most one per constant.
     */
    public final List<IntegratedAdNetwork> buildIntegratedNetworks() {
        ArrayList<IntegratedAdNetwork> integratedNetworks = new ArrayList<>();
        AdNetworkName[] networkNames = AdNetworkName.values();

        for (AdNetworkName networkName : networkNames) {
            AdNetwork instance = null;

            String networkPath = null;
            // Any constant not named in these cases leaves networkPath null and produces no entry.
            switch (networkName) {
                case ADMOBAPPOPENAD:
                case ADMOBBANNER:
                case ADMOBINTERSTITIAL:
                case ADMOBNATIVEAD:
                case ADMOBREWARDEDVIDEO:
                case ADMOBSTATICINTERSTITIAL:
                    networkPath = "com.draviza.mediation." + "admob.CAAdmobInterstitial";
                    break;

                case CONSOLIADSSTATICINTERSTITIAL:
                case CONSOLIADSICONAD:
                case CONSOLIADSNATIVE:
                case CONSOLIADSBANNER:
                case DRAVIZA:
                case CONSOLIADSREWARDEDVIDEO:
                    networkPath = "com.draviza.mediation." + "draviza.CAStaticInterstitial";
                    break;

                case UNITYADSSTATICINTERSTITIAL:
                case UNITYADSBANNER:
                case UNITYADSREWARDEDVIDEO:
                case UNITYADS:
                    networkPath = "com.draviza.mediation." + "unityads.CAUnityAds";
                    break;
                case SUPERSONICINTERSTITIAL:

                case SUPERSONICOFFERWALL:
                case SUPERSONICREWARDEDVIDEO:
                case IRONSOURCEBANNER:
                    networkPath = "com.draviza.mediation." + "ironsource.CASupersonicInterstitial";

                    break;
                case APPLOVININTERSTITIAL:
                case APPLOVINREWARDEDVIDEO:
                case APPLOVINBANNER:
                case APPLOVINNATIVE:
                    networkPath = "com.draviza.mediation." + "applovin.CAAppLovinInterstitial";
                    break;

                case CHARTBOOST:
                case CHARTBOOSTREWARDEDVIDEO:
                    networkPath = "com.draviza.mediation." + "chartboost.CAChartBoost";
                    break;
                case ADCOLONY:
                case ADCOLONYREWARDEDVIDEO:
                case ADCOLONYSTATICINTERSTITIAL:
                    networkPath = "com.draviza.mediation." + "adcolony.CAAdColonyStaticInterstitial";
                    break;
                case TAPJOYADS:
                case TAPJOYREWARDED:
                    networkPath = "com.draviza.mediation." + "tapjoy.CATapJoyAds";
                    break;
                case VUNGLEADS:
                case VUNGLEREWARDED:
                    networkPath = "com.draviza.mediation." + "vungle.CAVungleAds";
                    break;

                case FACEBOOKBANNER:
                case FACEBOOKINTERSTITIAL:
                case FACEBOOKNATIVE:
                case FACEBOOKREWARDEDVIDEO:
                    networkPath = "com.draviza.mediation." + "facebook.CAFacebookInterstitial";
                    break;

                case STARTAPPBANNER:
                case STARTAPPINTERSTITIAL:
                case STARTAPPNATIVE:
                case STARTAPPREWARDEDVIDEO:
                    networkPath = "com.draviza.mediation." + "startapp.CAStartAppInterstitial";
                    break;

                case KIDOZBANNER:
                case KIDOZINTERSTITIAL:
                case KIDOZREWARDEDVIDEO:
                    networkPath = "com.draviza.mediation." + "kidoz.CAKidozInterstitial";
                    break;

                case HUAWEIBANNER:
                case HUAWEIINTERSTITIAL:
                case HUAWEIREWARDED:
                    networkPath = "com.draviza.mediation." + "huawei.CAHuaweiInterstitial";
                    break;

                case MOPUBBANNER:
                case MOPUBINTERSTITIAL:
                case MOPUBREWARDEDVIDEO:
                case MOPUBNATIVE:
                    networkPath = "com.draviza.mediation." + "mopub.CAMopubInterstitial";
                    break;

                case MINTEGRALINTERSTITIAL:
                case MINTEGRALBANNER:
                case MINTEGRALNATIVE:
                case MINTEGRALREWARDEDVIDEO:
                case MINTEGRALSTATICINTERSTITIAL:
                case MINTEGRALVIDEO:
                    networkPath = "com.draviza.mediation." + "mintegral.CAMintegralInterstitial";
                    break;

                case INMOBIBANNERAD:
                case INMOBIINTERSTITIAL:
                case INMOBIREWARDEDVIDEO:
                    networkPath = "com.draviza.mediation." + "inmobi.CAInmobiInterstitial";
                    break;
                case PANGLEBANNER:
                case PANGLEINTERSTITIAL:
                case PANGLEREWARDED:
                    networkPath = "com.draviza.mediation." + "pangle.CAPangleRewardedVideo";
                    break;

            }

            if (networkPath != null) {
                try {
                    // The cast is unchecked, and newInstance needs an accessible no-argument
                    // constructor. If the adapter's class is absent from the app,
                    // ClassNotFoundException is logged and the constant is skipped rather than
                    // failing the whole list.
                    Class<? extends AdNetwork> networkClass = (Class<? extends AdNetwork>) Class.forName(networkPath);
                    instance = networkClass.newInstance();
                } catch (ClassNotFoundException e) {
                    Log.e("ConfigureTask", "getAdNetworkInstanceFromString..." + e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.e("ConfigureTask", "getAdNetworkInstanceFromString..." + e.getMessage());
                } catch (InstantiationException e) {
                    Log.e("ConfigureTask", "getAdNetworkInstanceFromString..." + e.getMessage());
                }

                if (instance != null) {
                    // Records the enum's getValue() rather than its constant name, paired with the
                    // version from the adapter instance. For example, ADMOBBANNER and
                    // ADMOBNATIVEAD become two entries carrying the same version.
                    integratedNetworks.add(new IntegratedAdNetwork(networkName.getValue(), instance.getSdkVersion()));
                }
            }
        }

        return integratedNetworks;
    }

    public void setUiHandler(UiMessagePublisher uiMessagePublisher) {
        // Replaces any earlier reference on each call. Passing null stores a reference whose get()
        // returns null, so call() posts nothing.
        this.uiHandler = new WeakReference<>(uiMessagePublisher);
    }

}
