/*
 * Runs ad mediation as a process-wide singleton. initialize stores the activity and the consent,
 * starts analytics, queues the network-list task and asks MediationManager to load the cached
 * config. Once a config has set scenesArray, onPostFetchMediation creates one adapter per named
 * network by reflection and initialises it. Each Load or Show call resolves its placeholder to a
 * scene and builds a Chain of that scene's networks. It then asks the first network in the chain
 * that has an adapter. Adapters report back through the on… callbacks, which count each event in
 * MediationStats and, on a load failure, advance the matching chain. Counted events are sent when
 * the app calls onPause.
 */
package com.draviza.mediation;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.draviza.ca_analytics.AnalyticsPlatform;
import com.draviza.ca_analytics.CAAnalytics;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AdValueType;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.Platform;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StringChecks;
import com.draviza.mediation.models.AdNetworkStore;
import com.draviza.mediation.models.AdScene;
import com.draviza.mediation.models.BannerSettings;
import com.draviza.mediation.nativeads.DraviZaNativeListener;
import com.draviza.mediation.network.MediationManager;
import com.draviza.mediation.network.NetworkManager;
import com.draviza.mediation.rtb.RtbRequestTracker;
import com.draviza.mediation.task.AdNetworkListTask;
import com.draviza.mediation.task.TaskExecutor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The mediation SDK's entry point. initialize() applies the cached config and syncs with the
 * mediation server; each applied config creates the adapters its scenes name. Ads are then
 * mediated through a scene's networks in order: a load failure moves on to the next network.
 */
public class DraviZa {

    /** Adapter class of each network that has one; any other network is skipped. */
    public static final Map<AdNetworkName, String> adapterClasses = new EnumMap<>(AdNetworkName.class);

    static {
        // Networks not listed here are logged and skipped by createAdapter. A network runs only if
        // it has an entry here and its class is present in the build.
        String p = "com.draviza.mediation.";
        adapterClasses.put(AdNetworkName.MOPUBBANNER, p + "mopub.CAMopubBanner");
        adapterClasses.put(AdNetworkName.MOPUBINTERSTITIAL, p + "mopub.CAMopubInterstitial");
        adapterClasses.put(AdNetworkName.MOPUBREWARDEDVIDEO, p + "mopub.CAMopubRewardedVideo");
        adapterClasses.put(AdNetworkName.MOPUBNATIVE, p + "mopub.CAMopubNative");
        adapterClasses.put(AdNetworkName.INMOBIBANNERAD, p + "inmobi.CAInmobiBannerAd");
        adapterClasses.put(AdNetworkName.INMOBIINTERSTITIAL, p + "inmobi.CAInmobiInterstitial");
        adapterClasses.put(AdNetworkName.INMOBIREWARDEDVIDEO, p + "inmobi.CAInmobiRewardedVideo");
        adapterClasses.put(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, p + "adcolony.CAAdColonyStaticInterstitial");
        adapterClasses.put(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, p + "draviza.CAStaticInterstitial");
        adapterClasses.put(AdNetworkName.CONSOLIADSICONAD, p + "draviza.CAIconAd");
        adapterClasses.put(AdNetworkName.CONSOLIADSNATIVE, p + "draviza.CANative");
    }

    /** Where a mediation stands: the networks to try in order and the one being tried. */
    private static class Chain {
        /**
         * Built by addNames: the configured networks in order, then the fail-over network, with
         * duplicates dropped.
         */
        final List<AdNetworkName> networks;
        final PlaceholderName placeholder;
        /**
         * Set only for banner chains. Interstitial chains leave it null.
         */
        BannerSize bannerSize;
        /**
         * Index of the network being tried. It only moves forward, so a chain is spent once it
         * reaches networks.size().
         */
        int position;

        Chain(List<AdNetworkName> networks, PlaceholderName placeholder) {
            this.networks = networks;
            this.placeholder = placeholder;
        }

        boolean isAt(AdNetworkName network) {
            // A callback advances the chain only when it comes from the network at the current
            // position. With [A, B] at position 1, a late failure from A is ignored instead of
            // skipping B.
            return position < networks.size() && networks.get(position) == network;
        }
    }

    public static DraviZa instance;

    public boolean ChildDirected;
    public String gpMoreAppsURL;
    public String gpRateUsURL;
    public String supportEmail;
    /**
     * When true, sceneIndex refuses every placeholder, so no load or show goes ahead.
     */
    public boolean isHideAds;
    /**
     * Set by onPause before it sends. While it is true, later onPause calls send nothing.
     */
    public boolean isStatsInProcess;
    public Platform platform = Platform.Google;
    /**
     * The applied config's scenes. It stays null until a config has been applied, and every ad
     * call checks it through sceneIndex.
     */
    public AdScene[] scenesArray;
    /**
     * When true, each applied config also starts one request per scene to RtbRequestTracker's
     * slots.
     */
    public boolean autoMediation;
    public DraviZaShowAdMechanism showAdMechanism;
    public boolean userConsent;
    /** One adapter per network, made when a config naming the network is applied. */
    public final Map<AdNetworkName, AdNetwork> adapters = new EnumMap<>(AdNetworkName.class);

    private Activity activity;
    private final PlaceholderDataSet placeholderDataSet = new PlaceholderDataSet();
    /**
     * Only one interstitial mediation is tracked. A new LoadInterstitial replaces it and starts
     * again at the first network.
     */
    private Chain interstitialChain;
    /**
     * One chain per banner view. The view is held weakly, so a destroyed view's chain goes with
     * it.
     */
    private final Map<CAMediatedBannerView, Chain> bannerChains = new WeakHashMap<>();
    /**
     * Scene indexes whose first interstitial show has already been skipped. They are kept for the
     * life of this singleton.
     */
    private final Set<Integer> firstShowSkipped = new HashSet<>();

    public static DraviZa Instance() {
        if (instance == null) {
            instance = new DraviZa();
        }
        return instance;
    }

    /**
     * Starts the SDK: keeps the activity and the user's consent, applies the cached config and
     * syncs with the mediation server (request type 2).
     */
    public void initialize(Activity activity, boolean userConsent) {
        this.activity = activity;
        this.userConsent = userConsent;
        PrefsHelper.init(activity);
        // A missing package info is only logged. appVersionName and appVersionCode then keep their
        // earlier values.
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            AdNetworkStore.appVersionName = info.versionName;
            AdNetworkStore.appVersionCode = "" + info.versionCode;
        } catch (Exception e) {
            log("initialize", "no package info", e.toString());
        }
        // The platform field becomes the matching AnalyticsPlatform ordinal (Google 0, Huawei 1),
        // which fromInteger maps back. It is read only here, so platform must be set before
        // initialize.
        CAAnalytics.getInstance().init(activity, getBundleIdentifier(), (platform == Platform.Huawei ? AnalyticsPlatform.Huawei : AnalyticsPlatform.Google).ordinal());
        AdNetworkListTask task = new AdNetworkListTask();
        // MediationManager handles the task's results as its UI handler.
        task.setUiHandler(MediationManager.getInstance());
        TaskExecutor.getInstance().execute(task);
        MediationManager.getInstance().loadCachedMediation();
    }

    /** Sends the counted ad events (request type 3); the app calls it from its onPause. */
    public void onPause() {
        // Sends nothing when a send is already under way, when initialize has not run, or when
        // StringChecks finds no valid counted stats.
        if (isStatsInProcess || activity == null || !StringChecks.isValid(MediationStats.getStatsArray()))
            return;
        // The flag is set before sending, so a second onPause during the send does not send the
        // same stats again.
        isStatsInProcess = true;
        MediationManager.getInstance().sendStats(3);
    }

    /** A config was applied: creates and initialises the adapter of each network its scenes name. */
    public void onPostFetchMediation() {
        if (scenesArray == null) {
            log("onPostFetchMediation", "no mediation config applied", "");
            return;
        }
        // Adapters that already exist are kept, so applying the config again only adds adapters
        // for newly named networks.
        createAdapters();
        if (autoMediation) {
            // Sends one request of type 4 per scene index, each for INTERSTITIAL with that index.
            // MediationManager handles the replies.
            RtbRequestTracker.getInstance().initSlots(scenesArray);
            for (int i = 0; i < scenesArray.length; i++) {
                NetworkManager.getInstance().sendRequest(activity, DraviZa.class.getSimpleName(), MediationManager.getInstance(), 4, "",
                        "adType", AdFormat.INTERSTITIAL, "sceneIndex", i);
            }
        }
    }

    private void createAdapters() {
        // Collects every network a scene names across all formats, without duplicates, and creates
        // an adapter for each. The icon format adds only its single network, and app-open adds
        // only its list.
        for (AdScene scene : scenesArray) {
            // The list starts from the interstitial networks, which come from the static settings
            // or the regular ones depending on the scene.
            List<AdNetworkName> names = interstitialNetworks(scene);
            if (scene.rewardedSlots != null)
                addNames(names, scene.rewardedSlots.networks, scene.rewardedSlots.failOverNetwork);
            if (scene.interactiveSettings != null)
                addNames(names, scene.interactiveSettings.networks, scene.interactiveSettings.failOverNetwork);
            if (scene.nativeSettings != null)
                addNames(names, scene.nativeSettings.networks, scene.nativeSettings.failOverNetwork);
            if (scene.bannerSettings != null)
                addNames(names, scene.bannerSettings.networks, scene.bannerSettings.failOverNetwork);
            if (scene.iconSettings != null)
                addNames(names, null, scene.iconSettings.network);
            if (scene.appOpenSettings != null)
                addNames(names, scene.appOpenSettings.networks, null);
            for (AdNetworkName name : names) {
                createAdapter(name);
            }
        }
    }

    private void createAdapter(AdNetworkName name) {
        // One adapter per network for the life of the process: a name already in adapters is not
        // rebuilt.
        if (adapters.containsKey(name))
            return;
        String className = adapterClasses.get(name);
        if (className == null) {
            log("createAdapter", "no adapter for network", "" + name);
            return;
        }
        try {
            // Class.newInstance needs a public no-arg constructor. The adapter is stored before
            // initialize runs, so an exception inside initialize still leaves it in adapters.
            AdNetwork adapter = (AdNetwork) Class.forName(className).newInstance();
            adapter.networkName = name;
            // networkName and adIDs are set before initialize, so they are in place when it runs.
            adapter.adIDs = AdValueType.adIDsOf(name);
            adapters.put(name, adapter);
            adapter.initialize(userConsent, activity);
        } catch (ClassNotFoundException e) {
            // A class listed in adapterClasses but absent from the build ends up here and is only
            // logged.
            log("createAdapter", "adapter not linked in, skipped", className);
        } catch (Exception e) {
            log("createAdapter", "adapter failed, skipped", className + " " + e);
        }
    }

    /** Adds the AdNetworkName of each per-format constant (named alike), then the fail-over one. */
    private static void addNames(List<AdNetworkName> names, Enum<?>[] networks, Enum<?> failOver) {
        List<Enum<?>> all = new ArrayList<>();
        if (networks != null) {
            for (Enum<?> network : networks) all.add(network);
        }
        // The fail-over network is appended after the configured ones. For example, networks [A,
        // B] with fail-over A give [A, B], and fail-over C gives [A, B, C].
        all.add(failOver);
        for (Enum<?> network : all) {
            // A null entry and a constant named NONE are skipped, and a name already in the list
            // is not added twice.
            if (network != null && !network.name().equals("NONE") && !names.contains(AdNetworkName.valueOf(network.name())))
                names.add(AdNetworkName.valueOf(network.name()));
        }
    }

    private static List<AdNetworkName> interstitialNetworks(AdScene scene) {
        List<AdNetworkName> names = new ArrayList<>();
        // A static-interstitial scene without static settings falls back to the regular
        // interstitial settings. A scene with neither gives an empty list.
        if (scene.isStaticInterstitial && scene.staticInterstitialSettings != null)
            addNames(names, scene.staticInterstitialSettings.networks, scene.staticInterstitialSettings.failOverNetwork);
        else if (scene.interstitialSettings != null)
            addNames(names, scene.interstitialSettings.networks, scene.interstitialSettings.failOverNetwork);
        return names;
    }

    /** The scene of a placeholder (else the default scene), or -1 with the reason logged. */
    private int sceneIndex(PlaceholderName placeholder, String caller) {
        if (isHideAds) {
            log(caller, "ads are hidden", "");
            return -1;
        }
        if (scenesArray == null || scenesArray.length == 0) {
            log(caller, "no mediation config applied", "");
            return -1;
        }
        // A placeholder missing from the data set uses the default index. An index past the
        // applied scenes is refused: with two scenes, index 3 gives -1.
        Integer index = placeholderDataSet.indexByPlaceholder.get(placeholder);
        int i = index != null ? index : placeholderDataSet.defaultIndex;
        if (i >= scenesArray.length) {
            log(caller, "no scene for placeholder", "" + placeholder);
            return -1;
        }
        return i;
    }

    public void LoadInterstitial() {
        // Interstitials always use the scene of the Default placeholder.
        int index = sceneIndex(PlaceholderName.Default, "LoadInterstitial");
        if (index < 0)
            return;
        // The fresh chain replaces any earlier one and starts at position 0.
        interstitialChain = new Chain(interstitialNetworks(scenesArray[index]), PlaceholderName.Default);
        requestInterstitial();
    }

    private void requestInterstitial() {
        Chain chain = interstitialChain;
        // Networks with no adapter are passed over, and position stops on the first network that
        // has one. If [A, B, C] has no adapter for A, B is asked and position is 1. A failure from
        // B then makes onAdLoadFailed move to 2 and call this again.
        for (; chain.position < chain.networks.size(); chain.position++) {
            AdNetwork adapter = adapters.get(chain.networks.get(chain.position));
            if (adapter != null) {
                adapter.requestAd(chain.placeholder);
                return;
            }
            log("LoadInterstitial", "no adapter for network", "" + chain.networks.get(chain.position));
        }
        // Reached once every network has been tried or passed over. Nothing is requested again
        // until the next LoadInterstitial.
        log("LoadInterstitial", "no network loaded an interstitial", "" + chain.placeholder);
    }

    public boolean IsInterstitialAvailable() {
        int index = sceneIndex(PlaceholderName.Default, "IsInterstitialAvailable");
        if (index < 0)
            return false;
        // Walks the scene's networks, not the chain, so an ad loaded by any of them counts as
        // available.
        for (AdNetworkName name : interstitialNetworks(scenesArray[index])) {
            AdNetwork adapter = adapters.get(name);
            if (adapter != null && adapter.isAdAvailable(PlaceholderName.Default))
                return true;
        }
        return false;
    }

    public void ShowInterstitial(Activity activity) {
        int index = sceneIndex(PlaceholderName.Default, "ShowInterstitial");
        if (index < 0)
            return;
        AdScene scene = scenesArray[index];
        boolean skipFirst = scene.isStaticInterstitial ? scene.staticInterstitialSettings.skipFirst : scene.interstitialSettings.skipFirst;
        // add returns true only the first time for an index. With skipFirst set, the first show of
        // each scene in this process is dropped and later shows go ahead.
        if (skipFirst && firstShowSkipped.add(index)) {
            log("ShowInterstitial", "first show of the scene skipped", "" + scene.placeholderName);
            return;
        }
        for (AdNetworkName name : interstitialNetworks(scene)) {
            AdNetwork adapter = adapters.get(name);
            if (adapter != null && adapter.isAdAvailable(PlaceholderName.Default)) {
                // Set before showAd so that the adapter's callbacks know the placeholder.
                adapter.shownForPlaceholder = PlaceholderName.Default;
                // When showAd returns false, the loop goes on to the next network with an ad.
                if (adapter.showAd(activity))
                    return;
            }
        }
        log("ShowInterstitial", "no interstitial available", "");
    }

    public void ShowBanner(PlaceholderName placeholderName, Activity activity, CAMediatedBannerView mediatedBannerView) {
        int index = sceneIndex(placeholderName, "ShowBanner");
        if (index < 0)
            return;
        BannerSettings settings = scenesArray[index].bannerSettings;
        if (settings == null || !settings.enabled) {
            log("ShowBanner", "banner not enabled for placeholder", "" + placeholderName);
            return;
        }
        List<AdNetworkName> names = new ArrayList<>();
        // The banner chain uses only the banner settings: the configured networks, then the
        // fail-over one.
        addNames(names, settings.networks, settings.failOverNetwork);
        Chain chain = new Chain(names, placeholderName);
        chain.bannerSize = settings.size;
        // Replaces any earlier chain for this view, so only failures of the newest ShowBanner
        // advance.
        bannerChains.put(mediatedBannerView, chain);
        loadBanner(activity, mediatedBannerView, chain);
    }

    private void loadBanner(Activity activity, CAMediatedBannerView mediatedBannerView, Chain chain) {
        // The same walk as requestInterstitial, but kept per view. onBannerAdLoadFailed resumes it
        // at the next position.
        for (; chain.position < chain.networks.size(); chain.position++) {
            AdNetwork adapter = adapters.get(chain.networks.get(chain.position));
            if (adapter != null) {
                // Only the view already showing this adapter's banner gets refreshes; another view gets a new banner.
                if (AdNetwork.shownBanners.get(mediatedBannerView) != adapter)
                    adapter.isShown = false;
                adapter.loadBanner(activity, mediatedBannerView, chain.bannerSize);
                return;
            }
            log("ShowBanner", "no adapter for network", "" + chain.networks.get(chain.position));
        }
        log("ShowBanner", "no network loaded a banner", "" + chain.placeholder);
    }

    public void onAdLoadSuccess(AdNetworkName network, AdFormat format) {
        // A success is only counted and logged. The chain keeps its position.
        MediationStats.count(network, MediationStats.LOAD);
        log("onAdLoadSuccess", "" + format, "" + network);
    }

    public void onAdLoadFailed(AdNetworkName network, AdFormat format) {
        MediationStats.count(network, MediationStats.FAIL);
        log("onAdLoadFailed", "" + format, "" + network);
        Chain chain = interstitialChain;
        // Only interstitial formats advance a chain, and only when the failing network is at the
        // current position. Failures in other formats are only counted.
        if ((format == AdFormat.INTERSTITIAL || format == AdFormat.STATICINTERSTITIAL) && chain != null && chain.isAt(network)) {
            chain.position++;
            requestInterstitial();
        }
    }

    public void onBannerAdLoadFailed(AdNetworkName network, Activity activity, CAMediatedBannerView mediatedBannerView) {
        MediationStats.count(network, MediationStats.FAIL);
        log("onBannerAdLoadFailed", "", "" + network);
        // The chain is looked up by view, so each banner view's failures advance its own chain.
        Chain chain = bannerChains.get(mediatedBannerView);
        if (chain != null && chain.isAt(network)) {
            chain.position++;
            loadBanner(activity, mediatedBannerView, chain);
        }
    }

    public void onNativeLoadFailed(AdNetworkName network, Activity activity, DraviZaNativeListener listener) {
        MediationStats.count(network, MediationStats.FAIL);
        log("onNativeLoadFailed", "", "" + network);
        // Native ads have no chain: a failure goes straight to the listener, when there is one.
        if (listener != null)
            listener.onNativeAdFailedToShow();
    }

    public void onAdShowSuccess(AdNetworkName network, AdFormat format) {
        MediationStats.count(network, MediationStats.SHOW);
    }

    public void onAdClick(AdNetworkName network, AdFormat format) {
        MediationStats.count(network, MediationStats.CLICK);
    }

    public void onAdClickForDraviZa(AdNetworkName network, AdFormat format, String campaignId) {
        MediationStats.count(network, MediationStats.CLICK);
        log("onAdClickForDraviZa", "campaign", campaignId);
    }

    public void onAdClosed(AdNetworkName network, AdFormat format) {
        MediationStats.count(network, MediationStats.CLOSE);
    }

    public void onBannerAdShowSuccess(AdNetwork network, boolean isRefresh) {
        MediationStats.count(network.networkName, MediationStats.SHOW);
    }

    public void onBannerAdClick(AdNetwork network) {
        MediationStats.count(network.networkName, MediationStats.CLICK);
    }

    public void onRewardedVideoAdCompleted(AdNetworkName network) {
        MediationStats.count(network, MediationStats.REWARD);
    }

    /** The house icon ad showed a new ad in its place. */
    public void onIconAdRefresh() {
        // Counted as a show of CONSOLIADSICONAD.
        MediationStats.count(AdNetworkName.CONSOLIADSICONAD, MediationStats.SHOW);
    }

    /** An adapter sent a request to its network. */
    public void saveAdNetworkRequest(AdNetwork network) {
        MediationStats.count(network.networkName, MediationStats.REQUEST);
    }

    /** An auto-mediation (RTB) response gave the scene at sceneIndex new networks for a format. */
    public void onGetRTBSuccess(AdFormat format, int sceneIndex, AdScene rtbScene) {
        // Ignored when no config is applied or when the index is past the applied scenes.
        if (scenesArray == null || sceneIndex >= scenesArray.length)
            return;
        AdScene scene = scenesArray[sceneIndex];
        // Replaces only the networks list of the one format, and only when the response carries
        // settings for it. An INTERSTITIAL response without interstitialSettings leaves the scene
        // as it was.
        if (format == AdFormat.INTERSTITIAL && rtbScene.interstitialSettings != null)
            scene.interstitialSettings.networks = rtbScene.interstitialSettings.networks;
        else if (format == AdFormat.REWARDED && rtbScene.rewardedSlots != null)
            scene.rewardedSlots.networks = rtbScene.rewardedSlots.networks;
        else if (format == AdFormat.INTERACTIVE && rtbScene.interactiveSettings != null)
            scene.interactiveSettings.networks = rtbScene.interactiveSettings.networks;
        log("onGetRTBSuccess", "" + format, "scene " + sceneIndex);
        // Creates adapters for any networks new to the replaced list. Existing adapters are kept.
        createAdapters();
    }

    public void onGetRTBFail(AdFormat format, int sceneIndex) {
        log("onGetRTBFail", format + " keeps its configured networks", "scene " + sceneIndex);
    }

    /** A config from the server was applied (the app itself is the platform: nothing to hand on). */
    public void successfulSyncUserResponseToPlatform(String appJson) {
        log("successfulSyncUserResponseToPlatform", "config synced", "");
    }

    public PlaceholderDataSet getPlaceholderDataSet() {
        return placeholderDataSet;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getBundleIdentifier() {
        // Null until initialize has stored an activity.
        return activity == null ? null : activity.getPackageName();
    }

    public boolean isDevModeEnabled() {
        return AppConfig.debugEnabled;
    }

    public boolean isNativeApp() {
        return true;
    }

    public void EnableLog(boolean enabled) {
        // This sets the shared singleton flag, so it affects every CALogManager caller.
        CALogManager.Instance().logEnabled = enabled;
    }

    public void setAutoMediation(boolean autoMediation) {
        this.autoMediation = autoMediation;
    }

    public void setShowAdMechanism(DraviZaShowAdMechanism showAdMechanism) {
        this.showAdMechanism = showAdMechanism;
    }

    private static void log(String method, String message, String value) {
        // All of this class's messages are INFO, so they appear only while EnableLog(true) is in
        // effect.
        CALogManager.Instance().Log(CALogManager.LogType.INFO, DraviZa.class.getSimpleName(), method, message, value);
    }
}
