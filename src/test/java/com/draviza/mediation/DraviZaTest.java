/*
 * Robolectric tests of the DraviZa mediation core against a local MediationServerStub. setUp
 * clears the singletons and stats and maps four network names to FakeAdapter, so a config served
 * by the stub creates FakeAdapters whose shared calls list records requests, shows and banner
 * loads in order. start() sets the stub's config, initializes DraviZa and drives the main looper
 * until adapters exist. The tests check what reached the server, what was cached and applied from
 * the config, interstitial and banner fail-over order, stats counting and sending, and the RTB
 * auto-mediation path. tearDown restores DraviZa.adapterClasses, which is static and shared.
 */
package com.draviza.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.InterstitialAdType;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.models.AdIdConfig;
import com.draviza.mediation.network.ApiEndpoint;
import com.draviza.mediation.network.GzipJsonRequest;
import com.draviza.mediation.network.MediationManager;
import com.draviza.mediation.network.NetworkManager;
import com.draviza.mediation.network.VolleyQueueManager;
import com.draviza.mediation.rtb.RtbMediationParser;
import com.draviza.mediation.rtb.RtbRequestTracker;
import com.draviza.mediation.server.MediationServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DraviZaTest {

    /** Adapter stand-in: loads fail for the networks in failing, succeed for the others. */
    public static class FakeAdapter extends AdNetwork {
        /**
         * These are static because DraviZa creates adapters by reflection, so a test cannot set up
         * instances in advance; setUp clears both lists.
         */
        static final List<String> calls = new ArrayList<>();
        static final Set<AdNetworkName> failing = new HashSet<>();
        /**
         * Keeps the consent value initialize received, so tests can check that DraviZa passes the
         * user's choice through.
         */
        boolean consent;

        @Override
        public boolean initialize(boolean consent, Activity activity) {
            this.consent = consent;
            return isInitialized = true;
        }

        @Override
        public void requestAd(PlaceholderName placeholderName) {
            calls.add("request " + networkName);
            // The request is saved before the outcome is reported, so each network's stats hold a
            // request alongside its fail or load.
            DraviZa.Instance().saveAdNetworkRequest(this);
            // The result comes synchronously: a failing network is Failed at once, so
            // LoadInterstitial moves on to the next network within the same call.
            isAdLoaded = failing.contains(networkName) ? RequestState.Failed : RequestState.Completed;
            if (isAdLoaded == RequestState.Failed)
                DraviZa.Instance().onAdLoadFailed(networkName, AdFormat.INTERSTITIAL);
            else
                DraviZa.Instance().onAdLoadSuccess(networkName, AdFormat.INTERSTITIAL);
        }

        @Override
        public boolean isAdAvailable(PlaceholderName placeholderName) {
            return isAdLoaded == RequestState.Completed;
        }

        @Override
        public boolean showAd(Activity activity) {
            calls.add("show " + networkName + " " + shownForPlaceholder);
            DraviZa.Instance().onAdShowSuccess(networkName, AdFormat.INTERSTITIAL);
            return true;
        }

        @Override
        public void loadBanner(Activity activity, CAMediatedBannerView view, BannerSize size) {
            calls.add("banner " + networkName + " " + size);
            // Only failures call back; a success reports nothing, which leaves DraviZa on that
            // network.
            if (failing.contains(networkName))
                DraviZa.Instance().onBannerAdLoadFailed(networkName, activity, view);
        }
    }

    static final AdNetworkName MOPUB = AdNetworkName.MOPUBINTERSTITIAL, INMOBI = AdNetworkName.INMOBIINTERSTITIAL;

    MediationServerStub stub;
    Activity activity;
    /**
     * Holds a copy of adapterClasses taken before setUp overwrites four entries.
     */
    Map<AdNetworkName, String> table;

    @Before
    public void setUp() throws Exception {
        DraviZa.instance = null;
        MediationManager.instance = null;
        NetworkManager.instance = null;
        VolleyQueueManager.instance = null;
        RtbRequestTracker.instance = null;
        MediationStats.onSyncCompleted(MediationStats.getStatsArray());
        FakeAdapter.calls.clear();
        FakeAdapter.failing.clear();
        // The EnumMap copy keeps the original mapping, so tearDown can put it back.
        table = new EnumMap<>(DraviZa.adapterClasses);
        for (AdNetworkName name : new AdNetworkName[]{MOPUB, INMOBI, AdNetworkName.MOPUBBANNER, AdNetworkName.INMOBIBANNERAD})
            DraviZa.adapterClasses.put(name, FakeAdapter.class.getName());
        stub = new MediationServerStub(null);
        AppConfig.baseUrl = stub.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
        AppConfig.baseUrl = null;
        DraviZa.adapterClasses.clear();
        DraviZa.adapterClasses.putAll(table);
    }

    /**
     * Builds a JSON array of {"adID":value} objects. The builder already holds "[" (length 1), so
     * a comma goes before every item but the first; e.g. ads(MOPUB, INMOBI) gives two objects with
     * one comma between them.
     */
    static String ads(AdNetworkName... names) {
        StringBuilder json = new StringBuilder("[");
        for (AdNetworkName name : names)
            json.append(json.length() > 1 ? "," : "").append("{\"adID\":\"").append(name.getValue()).append("\"}");
        return json.append("]").toString();
    }

    /** A valid config: one Default scene with the given fields, MoPub and InMobi ids. */
    static String config(String sceneFields, String extra) {
        // extra is inserted just before "sequences", so a non-empty extra must end with a comma.
        // The adIDsDetail entry with OS "2" belongs to another platform and must not be applied.
        return "{\"message\":\"Sync completed\",\"placeholders\":[0],\"mediationMode\":\"test\",\"childDirected\":\"1\","
                + "\"supportURL\":\"help@news\",\"appID\":\"app-1\",\"sessionToken\":\"tok-1\"," + extra
                + "\"sequences\":[{\"seqTitleID\":\"0\"," + sceneFields + "}],\"adIDsDetail\":["
                + "{\"adValueType\":\"16\",\"OS\":\"0\",\"adValue\":\"mopub-int\"},"
                + "{\"adValueType\":\"21\",\"OS\":\"0\",\"adValue\":\"inmobi-acc\"},"
                + "{\"adValueType\":\"22\",\"OS\":\"2\",\"adValue\":\"huawei-only\"}]}";
    }

    /**
     * ADCOLONY has no adapter mapping, so only MOPUB and INMOBI get adapters, but ADCOLONY stays
     * in the scene's network list.
     */
    static final String INTERSTITIALS = "\"interstitialAdsDetail\":" + ads(AdNetworkName.ADCOLONY, MOPUB, INMOBI);

    /**
     * Polls every 5 ms for up to 10 s, idling the main looper so responses queued there are
     * delivered.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(5);
        }
    }

    /**
     * Substring match over the lines logged under CALogManager's tag only.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CALogManager.TAG))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    /** The last request the server got on a path. */
    MediationServerStub.Received received(String path) {
        MediationServerStub.Received last = null;
        for (MediationServerStub.Received r : stub.requests)
            if (r.path.endsWith(path))
                last = r;
        assertNotNull(path, last);
        return last;
    }

    DraviZa start(String config) throws InterruptedException {
        stub.config = config;
        DraviZa.Instance().initialize(activity, true);
        // An adapter exists only once the config has been fetched and applied, so a config that
        // creates no adapters would time out here.
        await(() -> !DraviZa.Instance().adapters.isEmpty());
        return DraviZa.Instance();
    }

    @Test
    public void startKeepsActivityAndSendsSignedGzipSyncToTheConfiguredServer() throws Exception {
        DraviZa d = start(config(INTERSTITIALS, ""));
        assertEquals(activity, d.getActivity());
        assertTrue(d.userConsent);
        MediationServerStub.Received sync = received("/analytics/syncUserDevice");
        JSONObject body = new JSONObject(sync.json);
        assertEquals(activity.getPackageName(), body.getString("package"));
        assertEquals("0", body.getString("store"));
        // Only the key id and the algorithm are checked, not the signature value.
        assertTrue(sync.signature, sync.signature.contains("keyId=\"pda\"") && sync.signature.contains("hmac-sha256"));
        // The linked adapters' list (AdNetworkListTask) goes with the config request.
        await(() -> stub.requests.stream().anyMatch(r -> r.path.endsWith("/json/syncApp")));
        // The syncApp body carries an appAdnetwork array; each entry pairs a network's numeric id
        // with its SDK version string.
        String linked = new JSONObject(received("/json/syncApp").json).getJSONArray("appAdnetwork").toString();
        assertTrue(linked, linked.contains("{\"adNetworkID\":" + AdNetworkName.MOPUBINTERSTITIAL.getValue() + ",\"sdkVersion\":\"5.18.0\"}"));
    }

    @Test
    public void aStatsBodyParamIsLeftOutOfTheJsonWithoutAStrayComma() {
        GzipJsonRequest request = new GzipJsonRequest(GzipJsonRequest.HttpMethod.POST, ApiEndpoint.REQUESTCODE_SYNC_USER_APP, null, null, null, null);
        // A "stats" param of "[]" is left out of the JSON body entirely, and the expected string
        // shows that no comma is left before "package".
        request.putBodyParam("stats", "[]");
        request.putBodyParam("package", "news");
        assertEquals("{\"package\":\"news\"}", request.toJsonBody());
    }

    @Test
    public void validResponseIsCachedAndApplied() throws Exception {
        // isHideAds "0" and adsQueueType "priority" exercise the optional fields that config()
        // leaves out.
        String config = config(INTERSTITIALS, "\"isHideAds\":\"0\",\"adsQueueType\":\"priority\",");
        DraviZa d = start(config);
        assertEquals(DraviZaShowAdMechanism.Priority, d.showAdMechanism);
        // The raw response is cached unchanged under "appJson", so a later start without the
        // server can apply it again.
        assertEquals(config, PrefsHelper.getString("appJson", ""));
        assertTrue(d.ChildDirected);
        assertFalse(d.isHideAds);
        assertTrue(CALogManager.Instance().logEnabled);
        assertEquals("help@news", d.supportEmail);
        assertEquals("tok-1", PrefsHelper.getString("sessionToken", ""));
        // "placeholders":[0] gives the Default placeholder scene index 0.
        assertEquals(Integer.valueOf(0), d.getPlaceholderDataSet().indexByPlaceholder.get(PlaceholderName.Default));
        assertArrayEquals(new InterstitialAdType[]{InterstitialAdType.ADCOLONY, InterstitialAdType.MOPUBINTERSTITIAL,
                InterstitialAdType.INMOBIINTERSTITIAL}, d.scenesArray[0].interstitialSettings.networks);
        assertEquals("mopub-int", AdIdConfig.adIdForType16);
        assertEquals("inmobi-acc", AdIdConfig.adIdForType21);
        // Ids are stored per adValueType, and the type-22 id must stay unset because its OS
        // differs.
        assertNull("other platform's id", AdIdConfig.adIdForType22);
    }

    @Test
    public void invalidResponseIsNeitherCachedNorApplied() throws Exception {
        // The response has the success message but no sequences or ids, so DraviZa rejects it:
        // nothing is cached and scenesArray stays null.
        stub.config = "{\"message\":\"Sync completed\",\"placeholders\":[]}";
        DraviZa.Instance().initialize(activity, true);
        await(() -> logged("Mediation response error"));
        assertEquals("", PrefsHelper.getString("appJson", ""));
        assertNull(DraviZa.Instance().scenesArray);
    }

    @Test
    public void networkErrorIsLogged() throws Exception {
        // With the stub stopped, the sync request fails to connect and takes the same error path.
        stub.stop();
        DraviZa.Instance().initialize(activity, true);
        await(() -> logged("Mediation response error"));
    }

    @Test
    public void cachedConfigAppliesWithoutServer() throws Exception {
        stub.stop();
        // PrefsHelper must be initialized before putString can write the cached config.
        PrefsHelper.init(activity);
        PrefsHelper.putString("appJson", config(INTERSTITIALS, ""));
        // Consent is false here, and the cached config alone must create the adapters, which then
        // receive that false consent.
        DraviZa.Instance().initialize(activity, false);
        await(() -> DraviZa.Instance().adapters.containsKey(MOPUB));
        assertFalse(((FakeAdapter) DraviZa.Instance().adapters.get(MOPUB)).consent);
    }

    @Test
    public void appliedConfigCreatesNamedAdaptersWithTheirIds() throws Exception {
        CALogManager.Instance().logEnabled = true;
        // A class name that cannot be loaded makes DraviZa log and skip that network instead of
        // stopping, so the MOPUB and INMOBI adapters are still created.
        DraviZa.adapterClasses.put(AdNetworkName.INMOBIBANNERAD, "com.draviza.mediation.inmobi.NotLinked");
        DraviZa d = start(config(INTERSTITIALS + ",\"bannerAdsDetail\":" + ads(AdNetworkName.INMOBIBANNERAD), ""));
        assertEquals(new HashSet<>(List.of(MOPUB, INMOBI)), d.adapters.keySet());
        FakeAdapter mopub = (FakeAdapter) d.adapters.get(MOPUB), inmobi = (FakeAdapter) d.adapters.get(INMOBI);
        assertEquals(MOPUB, mopub.networkName);
        // Each id is stored under the key its adValueType maps to: type 16 becomes MOPUB's
        // adUnitID and type 21 INMOBI's appID.
        assertEquals(Map.of("adUnitID", "mopub-int"), mopub.adIDs);
        assertEquals(Map.of("appID", "inmobi-acc"), inmobi.adIDs);
        assertTrue(mopub.consent && inmobi.isInitialized);
        assertTrue(logged("no adapter for network ADCOLONY"));
        assertTrue(logged("adapter not linked in, skipped com.draviza.mediation.inmobi.NotLinked"));
    }

    @Test
    public void interstitialFallsOverInOrderAndShowsTheLoadedOne() throws Exception {
        DraviZa d = start(config(INTERSTITIALS, ""));
        // calls stays empty through start, so the list checked below holds only LoadInterstitial's
        // requests.
        FakeAdapter.failing.add(MOPUB);
        assertFalse(d.IsInterstitialAvailable());
        d.LoadInterstitial();
        // ADCOLONY has no adapter and is skipped; MOPUB fails synchronously, so INMOBI is asked
        // within the same call.
        assertEquals(List.of("request " + MOPUB, "request " + INMOBI), FakeAdapter.calls);
        assertTrue(d.IsInterstitialAvailable());
        d.ShowInterstitial(activity);
        // ShowInterstitial without a placeholder shows for Default, which the adapter reads from
        // shownForPlaceholder.
        assertEquals("show " + INMOBI + " Default", FakeAdapter.calls.get(2));
    }

    @Test
    public void skipFirstAndFailOverNetworkAreHonoured() throws Exception {
        // isFirstSkip "1" makes the first ShowInterstitial show nothing; failOverAdID names INMOBI
        // as the network to try once the scene's only network, MOPUB, fails.
        DraviZa d = start(config("\"interstitialAdsDetail\":" + ads(MOPUB) + ",\"isFirstSkip\":\"1\",\"failOverAdID\":\""
                + INMOBI.getValue() + "\"", ""));
        FakeAdapter.failing.add(MOPUB);
        d.LoadInterstitial();
        d.ShowInterstitial(activity);
        // After the skipped show, the list holds only the two requests and no show.
        assertEquals(List.of("request " + MOPUB, "request " + INMOBI), FakeAdapter.calls);
        d.ShowInterstitial(activity);
        // The second call shows the loaded fail-over network.
        assertEquals("show " + INMOBI + " Default", FakeAdapter.calls.get(2));
    }

    @Test
    public void bannerFallsOverToTheNextNetwork() throws Exception {
        // bannerSize "1" gives BannerSize Standard, as the recorded calls show.
        DraviZa d = start(config("\"bannerEnabled\":true,\"bannerSize\":\"1\",\"bannerAdsDetail\":"
                + ads(AdNetworkName.MOPUBBANNER, AdNetworkName.INMOBIBANNERAD), ""));
        FakeAdapter.failing.add(AdNetworkName.MOPUBBANNER);
        // MOPUBBANNER reports failure from inside loadBanner, so DraviZa moves on to
        // INMOBIBANNERAD within the same call.
        d.ShowBanner(PlaceholderName.Default, activity, new CAMediatedBannerView(activity));
        assertEquals(List.of("banner MOPUBBANNER Standard", "banner INMOBIBANNERAD Standard"), FakeAdapter.calls);
    }

    @Test
    public void noConfigOrHiddenAdsShowNothing() throws Exception {
        CALogManager.Instance().logEnabled = true;
        // Before any config has been applied, LoadInterstitial only logs and requests nothing.
        DraviZa.Instance().LoadInterstitial();
        assertTrue(logged("no mediation config applied"));
        DraviZa d = start(config(INTERSTITIALS + ",\"bannerEnabled\":true,\"bannerAdsDetail\":" + ads(AdNetworkName.MOPUBBANNER),
                "\"isHideAds\":\"1\","));
        d.LoadInterstitial();
        d.ShowBanner(PlaceholderName.Default, activity, new CAMediatedBannerView(activity));
        assertFalse(d.IsInterstitialAvailable());
        assertTrue(FakeAdapter.calls.isEmpty());
        assertTrue(logged("ads are hidden"));
    }

    @Test
    public void statsAreCountedSentOnPauseAndDroppedWhenAccepted() throws Exception {
        DraviZa d = start(config(INTERSTITIALS, ""));
        FakeAdapter.failing.add(MOPUB);
        d.LoadInterstitial();
        JSONArray stats = new JSONArray(MediationStats.getStatsArray());
        // Counts are kept per network in the order each network was first seen: MOPUB got one
        // request and one fail, INMOBI one request and one load.
        assertEquals("{\"adNetworkID\":" + MOPUB.getValue() + ",\"request\":1,\"fail\":1}", stats.get(0).toString());
        assertEquals("{\"adNetworkID\":" + INMOBI.getValue() + ",\"request\":1,\"load\":1}", stats.get(1).toString());
        // onPause starts sending the stats and keeps isStatsInProcess set until the server
        // answers.
        d.onPause();
        assertTrue(d.isStatsInProcess);
        // A show counted while the send is in flight must survive when the sent counts are
        // dropped.
        d.ShowInterstitial(activity);
        await(() -> !d.isStatsInProcess);
        JSONObject sent = new JSONObject(received("/analytics/saveNetworkStats").json);
        assertEquals("tok-1", sent.getString("sessionToken"));
        assertEquals(stats.toString(), sent.getJSONArray("adsQueueEventStats").toString());
        // Only the show counted after the send began remains; the counts the server accepted were
        // removed.
        assertEquals("[{\"adNetworkID\":" + INMOBI.getValue() + ",\"show\":1}]", MediationStats.getStatsArray());
        // The stub's reply replaces the session token taken from the config.
        assertEquals("stub-session", PrefsHelper.getString("sessionToken", ""));
    }

    @Test
    public void statsOnPauseThatFailClearTheFlagAndKeepTheirCounts() throws Exception {
        // With no server the stats send fails; the flag must still be cleared, and the show count
        // kept for the next send.
        stub.stop();
        DraviZa d = DraviZa.Instance();
        d.initialize(activity, true);
        d.onAdShowSuccess(MOPUB, AdFormat.INTERSTITIAL);
        d.onPause();
        assertTrue(d.isStatsInProcess);
        await(() -> !d.isStatsInProcess);
        assertEquals("[{\"adNetworkID\":" + MOPUB.getValue() + ",\"show\":1}]", MediationStats.getStatsArray());
    }

    @Test
    public void autoMediationResponseBecomesTheScenesNetworks() throws Exception {
        // The stub answers the auto-mediation request with a single sequence whose only
        // interstitial is INMOBI.
        stub.autoMediation = "{\"message\":\"completed\",\"sequences\":[{\"interstitialAds\":" + ads(INMOBI) + "}]}";
        // isRtb "1" makes DraviZa ask for auto-mediation, and the answer replaces the scene's
        // MOPUB list and creates an INMOBI adapter.
        DraviZa d = start(config("\"interstitialAdsDetail\":" + ads(MOPUB), "\"isRtb\":\"1\","));
        await(() -> d.adapters.containsKey(INMOBI));
        assertArrayEquals(new InterstitialAdType[]{InterstitialAdType.INMOBIINTERSTITIAL}, d.scenesArray[0].interstitialSettings.networks);
        // Slot 0's interstitial state tracks the RTB request and is Completed after a usable
        // answer.
        assertEquals(RequestState.Completed, RtbRequestTracker.getInstance().slots[0].interstitialState);
        // A response without the completed message marks the slot Failed.
        RtbMediationParser.getInstance().parseResponse("{\"message\":\"no fill\"}", AdFormat.INTERSTITIAL, 0);
        assertEquals(RequestState.Failed, RtbRequestTracker.getInstance().slots[0].interstitialState);
        // Empty and non-JSON bodies must also end as Failed rather than throw; the state is set
        // back to Requested first so each case is shown to change it.
        for (String unreadable : new String[]{"", "<html>"}) {
            RtbRequestTracker.getInstance().slots[0].interstitialState = RequestState.Requested;
            RtbMediationParser.getInstance().parseResponse(unreadable, AdFormat.INTERSTITIAL, 0);
            assertEquals(unreadable, RequestState.Failed, RtbRequestTracker.getInstance().slots[0].interstitialState);
        }
        // Failed responses leave the scene's networks from the last good answer in place.
        assertArrayEquals(new InterstitialAdType[]{InterstitialAdType.INMOBIINTERSTITIAL}, d.scenesArray[0].interstitialSettings.networks);
    }
}
