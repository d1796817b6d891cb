/*
 * Drives the house-ad SDK's icon, banner, immersive, interstitial and video views directly, with
 * creatives fetched from the base class's loopback server and every listener call captured as a
 * "method:argument" string in events. Timers and click tasks are run by hand and the main looper
 * is then drained, so each assertion sees the state one step left behind. Where a download on
 * another thread has to land first, the tests poll with waitFor or waitForEvent instead. Campaigns
 * are added to the CampaignManager singleton under a placement name, and clearing that singleton
 * is how a test makes the next request fail.
 */
package ads.house;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.CampaignManager;
import com.draviza.sdk.b_2;
import com.draviza.sdk.bannerads.BannerAdController;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.iconads.CAIconAdListener;
import com.draviza.sdk.iconads.IconAdController;
import com.draviza.sdk.iconads.IconAdViewController;
import com.draviza.sdk.immersiveads.DravizaSdkUnityImmersiveAdDelegate;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.immersiveads.a_2;
import com.draviza.sdk.interstitialads.InterstitialActivity;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.IconCampaign;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.draviza.sdk.videoads.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ads.refresh.BannerRefreshLoadListener;
import app.ads.refresh.IconAdClickTask;
import app.ads.refresh.IconRefreshTimerTask;

/** The house-ad SDK's views with the project's timers and listeners hung on them. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdViewsTest extends HouseTestBase {

    /**
     * Runs every task already due on the paused main looper without moving its clock; SDK
     * callbacks posted there run only when a test calls this.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void iconRefreshTimerRefreshesOnlyAVisibleIconOnlineAndNotAfterASkip() throws Exception {
        IconCampaign first = new IconCampaign("a", url("/img-a.png")), next = new IconCampaign("b", url("/img-b.png"));
        CampaignManager.getInstance().addCampaign("p", first);
        CampaignManager.getInstance().addCampaign("p", next);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        IconAdViewController icon = new IconAdViewController(parent, "p", recorder(CAIconAdListener.class));
        icon.show(first);
        assertTrue(recorded("didDisplayIconAd:a"));

        // Three refresh runs in a row must each request nothing: one while the skip flag is set,
        // which also clears it, one with no active network, and one with the icon view gone.
        icon.skipNextRefresh = true;
        new IconRefreshTimerTask(icon).run();
        idle();
        assertFalse(icon.skipNextRefresh);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active NetworkInfo is how the shadow connectivity service reports being offline;
        // the saved value restores the online state two steps later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new IconRefreshTimerTask(icon).run();
        idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        icon.iconView.setVisibility(View.GONE);
        new IconRefreshTimerTask(icon).run();
        idle();
        assertEquals("nothing requested", BaseCampaign.CampaignState.Idle, next.state);

        icon.iconView.setVisibility(View.VISIBLE);
        new IconRefreshTimerTask(icon).run();
        waitForEvent("didDisplayIconAd:b");
        assertSame(next, icon.campaign);

        // Replacing the list with a campaign whose image path the server answers with 404 makes
        // the next refresh fail.
        CampaignManager.getInstance().clear();
        CampaignManager.getInstance().addCampaign("p", new IconCampaign("c", url("/gone.png")));
        new IconRefreshTimerTask(icon).run();
        // The wait is on the server's request counter reaching three rather than on an event, and
        // the looper is drained afterwards so any failure handling has run before the check.
        waitFor(() -> hits.get() == 3);
        idle();
        assertSame("a failed refresh keeps the icon", next, icon.campaign);
    }

    @Test
    public void iconControllerRefreshFailsOnAnUncachedCampaignAndDropsClicksWithoutDelegate() {
        FrameLayout parent = new FrameLayout(activity);
        IconAdController icon = new IconAdController(parent, "p", recorder(CAIconAdListener.class));
        // The load-success callback with this campaign still ends with no refreshed campaign kept
        // and a failure event whose first argument is the placement "p".
        new BannerRefreshLoadListener(icon).onAdLoadSuccess("p", new IconCampaign("u", url("/img-u.png")));
        assertNull(icon.refreshedCampaign);
        assertTrue(recorded("didFailedToDisplayIconAd:p"));

        // With the delegate cleared, running the click task must neither throw nor record a click.
        icon.iconAdDelegate = null;
        new IconAdClickTask(icon).run();
        assertFalse(recorded("didClickIconAd:p"));
    }

    @Test
    public void hideTimerHidesTheBanner() {
        BannerCampaign banner = new BannerCampaign("b", CABannerSize.Banner, url("/img-b.png"));
        // Idling the looper for exactly the 1000 ms passed here is enough for the view to go from
        // VISIBLE to GONE.
        BannerAdController controller = new BannerAdController(activity, banner, CABannerSize.Banner, 1000);
        assertEquals(View.VISIBLE, controller.adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, controller.adView.getVisibility());
    }

    @Test
    public void immersiveAdRefreshesAndReportsClicks() throws Exception {
        ImmersiveImageCampaign campaign = new ImmersiveImageCampaign("m", ImmersiveAdAspectRatioSize.Ratio16x9, url("/img-m.png"));
        CampaignManager.getInstance().addCampaign("imm", campaign);
        a_2 ad = new a_2(activity, "imm", ImmersiveAdAspectRatioSize.Ratio16x9, recorder(DravizaSdkUnityImmersiveAdDelegate.class));
        ad.refresh();
        // The refresh completes asynchronously, so the test waits for its event, carrying
        // placement "imm", before checking which campaign was taken.
        waitForEvent("immersiveAdRefreshEvent:imm");
        assertSame(campaign, ad.l);
        ad.show();
        ad.view.performClick();
        idle();
        assertTrue(recorded("immersiveAdClicked:imm"));

        // Second round on an empty campaign list: the refresh must keep the earlier campaign and
        // produce no event at all, which is why the events list is emptied first.
        events.clear();
        CampaignManager.getInstance().clear();
        ad.refresh();
        idle();
        assertSame(campaign, ad.l);
        assertTrue(events.isEmpty());
    }

    @Test
    public void interstitialButtonsAndPrivacyLink() {
        AppItUpAndroidPlugin.Listener listener = recorder(AppItUpAndroidPlugin.Listener.class);
        // Robolectric only records started intents, so the intent fired by the static show method
        // is captured and built into an InterstitialActivity by hand; building it reports the
        // shown event for placement "0".
        InterstitialActivity.show(activity, "0", new BaseCampaign("s1", BaseCampaign.CampaignType.INTERSTITIALAD, url("/img-s1.png")), listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        assertTrue(recorded("onInterstitialShown:0"));
        b_2.v = null;
        screen.privacyPolicy.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        b_2.v = url("/privacy");
        screen.privacyPolicy.performClick();
        assertEquals(url("/privacy"), shadowOf(screen).getNextStartedActivity().getDataString());

        // Clicking the creative reports the click, opens a market details link built from the
        // campaign id "s1" and finishes the screen, which also counts as a close.
        screen.creative.performClick();
        assertTrue(recorded("onInterstitialClicked:0"));
        assertEquals("market://details?id=s1", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());

        // Each close path gets a newly built screen from the same intent, because the previous one
        // is already finishing.
        screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        ((View) screen.closeButton.getParent()).performClick();
        assertTrue(screen.isFinishing());
        // Three closes are expected: one from the creative click, one from the close button and
        // one from the button's parent.
        assertEquals(3, events.stream().filter(e -> e.equals("onInterstitialClosed:0")).count());
    }

    @Test
    public void videoLabelHidesSkipEndsAndCloseFinishes() {
        Intent intent = new Intent(activity, VideoActivity.class).putExtra(VideoActivity.EXTRA_VIDEO_URL, url("/vid-1.mp4"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, video.t.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoActivity.LABEL_MS));
        assertEquals(View.GONE, video.t.getVisibility());

        video.x.performClick();
        assertTrue(video.C);
        assertFalse(video.completed);
        assertEquals(View.GONE, video.x.getVisibility());
        // After that click the close button must be showing, and clicking it finishes the
        // activity.
        assertEquals(View.VISIBLE, video.closeButton.getVisibility());
        video.closeButton.performClick();
        assertTrue(video.isFinishing());
    }
}
