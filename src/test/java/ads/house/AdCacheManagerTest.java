/*
 * Robolectric tests of AdCacheManager, one per campaign kind. Each checks that a cache call moves
 * the campaign's state, fetches its files from url paths and reports through the two listeners.
 * Paths such as /gone.png are expected to fail. Results come later than the call, so each test
 * waits for a recorded event or a state change before asserting. Fresh recorders are made before
 * every test. starts counts the onDownloadStarted entries recorded for one campaign.
 */
package ads.house;

import static com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize.Ratio16x9;
import static org.junit.Assert.*;

import com.draviza.sdk.CampaignCacheCallback;
import com.draviza.sdk.CampaignDownloadListener;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.BaseCampaign.CampaignState;
import com.draviza.sdk.model.IconCampaign;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.draviza.sdk.model.ImmersiveVideoCampaign;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.model.VideoCampaign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.cache.AdCacheManager;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest extends HouseTestBase {
    final AdCacheManager cache = AdCacheManager.getInstance();
    CampaignCacheCallback callback;
    CampaignDownloadListener started;

    @Before
    public void listeners() {
        // New recorders for each test; the events list itself is cleared inside tests wherever a
        // wait must not match an earlier callback.
        callback = recorder(CampaignCacheCallback.class);
        started = recorder(CampaignDownloadListener.class);
    }

    long starts(BaseCampaign campaign) {
        // Locked on events because callbacks can add entries while this stream reads them.
        synchronized (events) {
            // Matches the exact text, so two announced downloads of the same campaign give 2.
            return events.stream().filter(e -> e.equals("onDownloadStarted:" + campaign)).count();
        }
    }

    @Test
    public void cachesABannerForItsSizeAndReportsAFailedOne() throws Exception {
        BannerCampaign banner = new BannerCampaign("b1", CABannerSize.Banner, url("/img-b1.png"));
        // This campaign has only a Banner creative, so asking for MediumRectangle starts nothing
        // and the state stays Idle.
        cache.cacheBannerAd(banner, CABannerSize.MediumRectangle, callback, started);
        assertEquals("no creative for that size", CampaignState.Idle, banner.state);
        cache.cacheBannerAd(banner, CABannerSize.Banner, callback, started);
        // The state turns Caching during the call itself, before the download ends.
        assertEquals(CampaignState.Caching, banner.state);
        waitForEvent("onCacheSuccess");
        // One image gives exactly one onDownloadStarted.
        assertEquals(1, starts(banner));
        assertTrue(banner.isCampaignMainImageCached());

        // A null download listener is accepted; the unreachable file ends in onCacheFailure.
        cache.cacheBannerAd(new BannerCampaign("b2", CABannerSize.Banner, url("/gone.png")), CABannerSize.Banner, callback, null);
        waitForEvent("onCacheFailure");
    }

    @Test
    public void cachesImmersiveImagesAndVideos() throws Exception {
        ImmersiveImageCampaign image = new ImmersiveImageCampaign("m1", Ratio16x9, url("/img-m1.png"));
        cache.cacheImmersiveAd(image, callback, started, Ratio16x9);
        waitForEvent("onCacheSuccess");
        assertTrue(image.isImmersiveCached(Ratio16x9));
        assertEquals(1, starts(image));

        // Cleared so the next waitForEvent waits for this campaign's callback instead of matching
        // the previous one.
        events.clear();
        ImmersiveVideoCampaign video = new ImmersiveVideoCampaign("m2", Ratio16x9, url("/vid-m2.mp4"));
        cache.cacheImmersiveAd(video, callback, started, Ratio16x9);
        waitForEvent("onCacheSuccess");
        assertTrue(video.isImmersiveCached(Ratio16x9));
        assertEquals(1, starts(video));

        events.clear();
        ImmersiveImageCampaign broken = new ImmersiveImageCampaign("m3", Ratio16x9, url("/gone.png"));
        cache.cacheImmersiveAd(broken, callback, started, Ratio16x9);
        waitForEvent("onCacheFailure");
        // Checked after onCacheFailure, so the campaign is already marked Failed when failure is
        // reported.
        assertEquals(CampaignState.Failed, broken.state);
        events.clear();
        // A video that cannot be fetched fails the same way as an image.
        ImmersiveVideoCampaign brokenVideo = new ImmersiveVideoCampaign("m4", Ratio16x9, url("/gone.mp4"));
        cache.cacheImmersiveAd(brokenVideo, callback, started, Ratio16x9);
        waitForEvent("onCacheFailure");
    }

    @Test
    public void cachesEveryImageOfACampaignAndSkipsACachedOne() throws Exception {
        BaseCampaign campaign = new BaseCampaign("c1", BaseCampaign.CampaignType.INTERSTITIALAD, url("/img-c1.png"), url("/img-c1b.png"));
        cache.cacheCampaign(campaign, started);
        assertEquals(CampaignState.Caching, campaign.state);
        // cacheCampaign takes no CampaignCacheCallback, so the test watches the campaign's state
        // instead of an event.
        waitFor(() -> campaign.state == CampaignState.Cached);
        // Both image urls are announced, one start each.
        assertEquals(2, starts(campaign));

        IconCampaign cached = new IconCampaign("c2", url("/img-c2.png"));
        cached.setIsCampaignMainImageCached(true);
        cache.cacheCampaign(cached, started);
        // With the main image already cached there is nothing to fetch, so the state stays Idle
        // rather than Caching.
        assertEquals(CampaignState.Idle, cached.state);

        BaseCampaign broken = new BaseCampaign("c3", BaseCampaign.CampaignType.NATIVEAD, url("/gone.png"));
        cache.cacheCampaign(broken, started);
        // One unreachable image is enough to end in Failed.
        waitFor(() -> broken.state == CampaignState.Failed);
    }

    @Test
    public void cachesAVideoCampaignsImagesAndVideoAndSkipsACachedOne() throws Exception {
        VideoCampaign video = new VideoCampaign("v1", url("/vid-v1.mp4"), url("/img-v1.png"));
        cache.cacheCampaign(video, started);
        waitFor(() -> video.state == CampaignState.Cached);
        assertTrue(video.isVideoCached() && video.isCampaignMainImageCached());
        assertEquals("only the video download is announced", 1, starts(video));

        VideoCampaign cached = new VideoCampaign("v2", url("/vid-v2.mp4"), url("/img-v2.png"));
        cached.setVideoCached(true);
        cached.setIsCampaignMainImageCached(true);
        cache.cacheCampaign(cached, started);
        // With both video and image cached the campaign is skipped and stays Idle.
        assertEquals(CampaignState.Idle, cached.state);

        VideoCampaign broken = new VideoCampaign("v3", url("/gone.mp4"), url("/img-v3.png"));
        cache.cacheCampaign(broken, started);
        // An unreachable video alone ends the campaign in Failed.
        waitFor(() -> broken.state == CampaignState.Failed);
    }

    @Test
    public void cachesARewardedCampaignOnItsQueueAndSkipsACachedOne() throws Exception {
        RewardedCampaign rewarded = new RewardedCampaign("r1", url("/vid-r1.mp4"), url("/img-r1.png"), url("/img-r1b.png"));
        cache.cacheRewardedAd(rewarded, started);
        assertEquals(CampaignState.Caching, rewarded.state);
        waitFor(() -> rewarded.state == CampaignState.Cached);
        // Three urls give one start, since only the video download is announced, as for
        // VideoCampaign.
        assertEquals(1, starts(rewarded));

        RewardedCampaign cached = new RewardedCampaign("r2", url("/vid-r2.mp4"), url("/img-r2.png"));
        cached.setVideoCached(true);
        cached.setIsCampaignMainImageCached(true);
        cache.cacheRewardedAd(cached, started);
        // A fully cached rewarded campaign is skipped and stays Idle.
        assertEquals(CampaignState.Idle, cached.state);
    }
}
