/*
 * Builds the mediation singleton from one hand-made scene so that the house static interstitial,
 * icon and native adapters exist for placement "0", then runs each adapter through load, show,
 * click and refusal with listeners recorded by the base class. The mediation base URL points at
 * the loopback server, where any /mediation/ path gets a 404. Static singletons are reset before
 * each build so no adapter or SDK state carries over between tests. Failover is observed by
 * registering a small network under the failover name that only records "nextNetwork".
 */
package ads.house;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.MediationStats;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.constants.IconNetwork;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.StaticInterstitialNetwork;
import com.draviza.mediation.draviza.CAIconAd;
import com.draviza.mediation.draviza.CAManager;
import com.draviza.mediation.draviza.CANative;
import com.draviza.mediation.draviza.CAStaticInterstitial;
import com.draviza.mediation.listeners.DraviZaIconListener;
import com.draviza.mediation.models.AdIdConfig;
import com.draviza.mediation.models.AdScene;
import com.draviza.mediation.models.IconSettings;
import com.draviza.mediation.models.NativeSettings;
import com.draviza.mediation.models.StaticInterstitialSettings;
import com.draviza.mediation.nativeads.Ad;
import com.draviza.mediation.nativeads.CAMediaView;
import com.draviza.mediation.nativeads.CANativeAdView;
import com.draviza.mediation.nativeads.DraviZaNativeListener;
import com.draviza.sdk.CampaignManager;
import com.draviza.sdk.interstitialads.InterstitialActivity;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.IconCampaign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The house adapters as DraviZa makes them from a scene that names them (placement "0"). */
@RunWith(RobolectricTestRunner.class)
public class HouseAdaptersTest extends HouseTestBase {
    DraviZa draviZa;

    @Before
    public void setUpDraviZa() {
        AppConfig.baseUrl = url("/mediation/");
        // Clearing the stored manager instance and the adapter map first means the adapters below
        // are built from this scene rather than left over from an earlier test.
        CAManager.instance = null;
        draviZa = DraviZa.Instance();
        draviZa.adapters.clear();
        draviZa.initialize(activity, true);
        AdScene scene = new AdScene();
        scene.placeholderName = PlaceholderName.Default;
        scene.isStaticInterstitial = true;
        scene.staticInterstitialSettings = new StaticInterstitialSettings();
        // The house network is the only one tried, and ADCOLONYSTATICINTERSTITIAL is the failover
        // that both interstitial tests watch for.
        scene.staticInterstitialSettings.networks = new StaticInterstitialNetwork[]{StaticInterstitialNetwork.CONSOLIADSSTATICINTERSTITIAL};
        scene.staticInterstitialSettings.failOverNetwork = StaticInterstitialNetwork.ADCOLONYSTATICINTERSTITIAL;
        scene.iconSettings = new IconSettings();
        scene.iconSettings.network = IconNetwork.CONSOLIADSICONAD;
        scene.nativeSettings = new NativeSettings();
        scene.nativeSettings.networks = new AdNetworkNameNative[]{AdNetworkNameNative.CONSOLIADSNATIVE};
        draviZa.scenesArray = new AdScene[]{scene};
        // A non-empty app id lets the SDK start; the refusal test rebuilds everything with an
        // empty one.
        AdIdConfig.adIdForType1 = "house-app";
        // Called last, after the scene and app id are set, since the tests read the adapters it
        // creates from them.
        draviZa.onPostFetchMediation();
    }

    @Test
    public void staticInterstitialLoadsShowsAndFailsOver() throws Exception {
        AdNetwork next = new AdNetwork() {
            @Override
            public void requestAd(PlaceholderName placeholderName) {
                events.add("nextNetwork");
            }
        };
        // Registered under the failover name so that a failed house load shows up as a
        // "nextNetwork" event.
        draviZa.adapters.put(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, next);
        MediationStats.onSyncCompleted(MediationStats.getStatsArray());
        CampaignManager.getInstance().addCampaign("0", new BaseCampaign("s1", BaseCampaign.CampaignType.INTERSTITIALAD, url("/img-s1.png")));
        draviZa.LoadInterstitial();
        CAStaticInterstitial house = (CAStaticInterstitial) draviZa.adapters.get(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL);
        assertTrue("parked until the SDK is up", house.pendingRequest.isPending);
        // Availability is polled because the request only completes later.
        waitFor(() -> draviZa.IsInterstitialAvailable());

        draviZa.ShowInterstitial(activity);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        // Clicking the creative both clicks and closes, which is why the stats entry below counts
        // one each of request, load, show, click and close for the house network.
        Robolectric.buildActivity(InterstitialActivity.class, shown).setup().get().creative.performClick();
        assertTrue(MediationStats.getStatsArray().contains("\"adNetworkID\":" + AdNetworkName.CONSOLIADSSTATICINTERSTITIAL.getValue()
                + ",\"request\":1,\"load\":1,\"show\":1,\"click\":1,\"close\":1}"));
        assertFalse(draviZa.IsInterstitialAvailable());

        // With no campaign left, the next load fails inside the house adapter and mediation moves
        // on to the failover network.
        CampaignManager.getInstance().clear();
        draviZa.LoadInterstitial();
        waitForEvent("nextNetwork");
    }

    @Test
    public void staticInterstitialFailsOverWhenTheSdkRefusesTheAppId() throws Exception {
        draviZa.adapters.clear();
        CAManager.instance = null;
        // The adapters are rebuilt with an empty app id: the SDK refuses it, the house adapter
        // fails over, and the manager never reports itself initialized.
        AdIdConfig.adIdForType1 = "";
        draviZa.onPostFetchMediation();
        draviZa.adapters.put(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, new AdNetwork() {
            @Override
            public void requestAd(PlaceholderName placeholderName) {
                events.add("nextNetwork");
            }
        });
        draviZa.LoadInterstitial();
        waitForEvent("nextNetwork");
        assertFalse(CAManager.Instance().isInitialized());
    }

    @Test
    public void iconAdShowsClicksRefreshesAndReportsRefusal() throws Exception {
        CampaignManager.getInstance().addCampaign("0", new IconCampaign("ic1", url("/img-ic1.png")));
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CAIconAd icon = (CAIconAd) draviZa.adapters.get(AdNetworkName.CONSOLIADSICONAD);
        DraviZaIconListener listener = recorder(DraviZaIconListener.class);
        icon.showIconAd(PlaceholderName.Default, parent, listener);
        waitForEvent("onIconAdShownEvent");
        assertEquals(View.VISIBLE, icon.iconAd.view.iconView.getVisibility());
        // 0 is the position of the only scene in scenesArray.
        assertEquals(0, icon.shownForSceneIndex);

        icon.iconAd.view.iconView.performClick();
        waitForEvent("onIconAdClickEvent:ic1");

        // Loading again with a second campaign counts as a refresh: the view switches to ic2, no
        // second shown event fires, and the view's skip flag is set so the next timer run requests
        // nothing.
        CampaignManager.getInstance().addCampaign("0", new IconCampaign("ic2", url("/img-ic2.png")));
        icon.iconAd.load();
        waitForEvent("onIconAdRefreshEvent");
        assertEquals("a refresh is no second display", 1, events.stream().filter("onIconAdShownEvent"::equals).count());
        assertEquals("ic2", icon.iconAd.view.campaign.getCampaignId());
        assertTrue(icon.iconAd.view.skipNextRefresh);

        icon.hideIconAd();
        assertTrue(recorded("onIconAdClosedEvent"));
        // After hiding, with the campaign list emptied, showing again has nothing to display and
        // reports failure.
        CampaignManager.getInstance().clear();
        icon.showIconAd(PlaceholderName.Default, parent, listener);
        waitForEvent("onIconAdFailedToShownEvent");
    }

    @Test
    public void nativeAdLoadsShowsClicksAndReportsRefusal() throws Exception {
        CampaignManager.getInstance().addCampaign("0", new BaseCampaign("n1", BaseCampaign.CampaignType.NATIVEAD, url("/img-n1.png")));
        CANative adapter = (CANative) draviZa.adapters.get(AdNetworkName.CONSOLIADSNATIVE);
        AtomicReference<Ad> loaded = new AtomicReference<>();
        DraviZaNativeListener recorder = recorder(DraviZaNativeListener.class);
        // Only onNativeAdLoaded is handled directly, to keep the Ad object itself, which a
        // recorder would turn into a string; the other callbacks are forwarded so they still
        // appear in events.
        DraviZaNativeListener listener = new DraviZaNativeListener() {
            public void onNativeAdLoaded(Ad ad) { loaded.set(ad); }
            public void onNativeAdClicked(String url) { recorder.onNativeAdClicked(url); }
            public void onNativeAdShown() { recorder.onNativeAdShown(); }
            public void onNativeAdFailedToShow() { recorder.onNativeAdFailedToShow(); }
        };
        adapter.loadNativeAd(PlaceholderName.Default, activity, listener);
        waitFor(() -> loaded.get() != null);

        CANativeAdView adView = new CANativeAdView(activity);
        CAMediaView media = new CAMediaView(activity);
        adView.addView(media);
        // The nulls are views this test does not supply; registering reports the shown event and
        // places the ad view's own child inside the supplied media view.
        adapter.registerViewForInteraction(activity, loaded.get(), null, media, null, adView, null);
        assertTrue(recorded("onNativeAdShown"));
        assertSame(media, adView.mChild.getParent());
        // Clicking that child reports a click whose first argument is the campaign id "n1".
        adView.mChild.performClick();
        assertTrue(recorded("onNativeAdClicked:n1"));

        CampaignManager.getInstance().clear();
        adapter.loadNativeAd(PlaceholderName.Default, activity, listener);
        waitForEvent("onNativeAdFailedToShow");
    }
}
