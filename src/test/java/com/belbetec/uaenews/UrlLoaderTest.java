/*
 * Tests UrlLoader by building it with the URL, PaperTitle and paperID extras the list screens
 * send. pageLoaded drives the WebView shadow so that a load runs the page callbacks, which is how
 * the history, bookmark and title logic is reached. The tests cover the progress bar and back
 * navigation, history that keeps each untranslated page once, single bookmarks and favorites, and
 * translation through a country picker dialog. They also cover the report and share chooser
 * Intents, and ad loading through the mediation SDK with FakeNetwork recording each call it
 * receives.
 */
package com.belbetec.uaenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;

import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.uaenews.databases.DatabaseHelper;
import com.belbetec.uaenews.ui.activities.UrlLoader;
import com.belbetec.uaenews.utils.AppPreferences;
import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.network.MediationManager;
import com.draviza.mediation.network.NetworkManager;
import com.draviza.mediation.network.VolleyQueueManager;
import com.draviza.mediation.server.MediationServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UrlLoaderTest {

    static final String PAPER = "https://gulfnews.com/";

    /**
     * setup runs create, start and resume, so the reader is already showing PAPER when this
     * returns. Calling it again yields a new activity over the same app database.
     */
    ActivityController<UrlLoader> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlLoader.class)
                .putExtra("URL", PAPER).putExtra("PaperTitle", "Gulf News").putExtra("paperID", 101);
        return Robolectric.buildActivity(UrlLoader.class, intent).setup();
    }

    /** Loads a page with the callbacks a loaded page gives; under Robolectric its title is its URL. */
    static void pageLoaded(UrlLoader reader, String url) {
        // The first call makes the shadow run the page client callbacks on the following loadUrl,
        // and idling the looper delivers whatever they post.
        shadowOf(reader.webView).performSuccessfulPageLoadClientCallbacks();
        reader.webView.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePageInTheViewAndStepsBack() {
        ActivityController<UrlLoader> controller = open();
        UrlLoader reader = controller.get();
        assertEquals(PAPER, reader.webView.getUrl());
        WebChromeClient chrome = shadowOf(reader.webView).getWebChromeClient();
        // Progress below 100 keeps the bar visible, and 100 makes it INVISIBLE rather than GONE.
        chrome.onProgressChanged(reader.webView, 40);
        assertEquals(View.VISIBLE, reader.progressBar.getVisibility());
        chrome.onProgressChanged(reader.webView, 100);
        assertEquals(View.INVISIBLE, reader.progressBar.getVisibility());

        pageLoaded(reader, PAPER);
        assertEquals(PAPER, reader.toolbar.getTitle().toString());
        // The client returns true and loads the link itself, so after idling, the WebView's URL is
        // the clicked link.
        assertTrue(shadowOf(reader.webView).getWebViewClient().shouldOverrideUrlLoading(reader.webView, PAPER + "world"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAPER + "world", reader.webView.getUrl());

        // Back steps through WebView history while it can go back and finishes the activity only
        // once it cannot.
        shadowOf(reader.webView).setCanGoBack(true);
        reader.onBackPressed();
        assertEquals(1, shadowOf(reader.webView).getGoBackInvocations());
        assertFalse(reader.isFinishing());
        shadowOf(reader.webView).setCanGoBack(false);
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void storesEachUntranslatedPageInHistoryOnce() {
        UrlLoader reader = open().get();
        pageLoaded(reader, PAPER);
        pageLoaded(reader, PAPER);
        // Two loads of the same page leave one history row, and a page loaded while isTranslated
        // is true is not recorded at all.
        reader.isTranslated = true;
        pageLoaded(reader, PAPER + "translated");
        assertEquals(1, reader.myDB.getReadableDatabase().rawQuery("SELECT * FROM history", null).getCount());
        assertEquals(1, reader.myDB.checkRepeatHistory(PAPER).getCount());
    }

    @Test
    public void bookmarksThePageOnce() {
        UrlLoader reader = open().get();
        pageLoaded(reader, PAPER);
        // Bookmarking hides the button, and a new reader on an already bookmarked page hides it
        // once the page has loaded.
        reader.FabBookmarkPost.performClick();
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reader.FabBookmarkPost.getVisibility());
        assertEquals(1, reader.myDB.getBookmarks().getCount());

        UrlLoader again = open().get();
        pageLoaded(again, PAPER);
        assertEquals(View.GONE, again.FabBookmarkPost.getVisibility());
    }

    @Test
    public void favoritesTheNewspaperOnce() {
        UrlLoader reader = open().get();
        // The second click only toasts, so the table keeps one row, and a new reader for a
        // favorited paper hides the button right after setup.
        reader.FabFavoriteNewspaper.performClick();
        assertEquals("Gulf News Added in favorites.", ShadowToast.getTextOfLatestToast());
        reader.FabFavoriteNewspaper.performClick();
        assertEquals("Already in favorite list.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, reader.myDB.getFavorites().getCount());
        assertEquals(View.GONE, open().get().FabFavoriteNewspaper.getVisibility());
    }

    @Test
    public void translatesAfterACountryIsPicked() {
        UrlLoader reader = open().get();
        reader.FabTranslateNewspaper.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's list is found by searching the dialog's view tree, then measured and laid
        // out by hand at 480 by 800 so that position 0 has a view holder to click.
        RecyclerView countries = findRecycler(picker.getWindow().getDecorView());
        countries.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 480, 800);
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The code stored by the first entry is read back rather than assumed, and the reader
        // reloads the translation URL built from that code and the page URL.
        String code = AppPreferences.getTranslationLanguageCode(reader);
        assertTrue(AppPreferences.getLanguageStatus(reader));
        assertEquals("https://translate.google.com/translate?hl=&sl=auto&tl=" + code + "&u=" + PAPER, reader.webView.getUrl());

        // With the translate preference on, a fresh reader opens the translation URL straight
        // away, reusing the stored code.
        AppPreferences.setTranslateStatus(reader, true);
        UrlLoader translated = open().get();
        assertEquals("https://translate.google.com/translate?hl=&sl=auto&tl=" + code + "&u=" + PAPER, translated.webView.getUrl());
    }

    /**
     * Returns the first RecyclerView met in a depth-first walk, or null when the tree has none.
     */
    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Records the calls the mediation SDK makes on the network it picks. */
    public static class FakeNetwork extends AdNetwork {
        /**
         * Static and never cleared in the code shown, so the log spans every reader opened in the
         * test and keeps the order of calls across them.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public boolean initialize(boolean consent, Activity activity) {
            // Assigns and returns true, so initialisation always reports success.
            return isInitialized = true;
        }

        @Override
        public void requestAd(PlaceholderName placeholderName) {
            calls.add("request");
            // Marks the ad loaded at once, so isAdAvailable turns true right after the first
            // request.
            isAdLoaded = RequestState.Completed;
        }

        @Override
        public boolean isAdAvailable(PlaceholderName placeholderName) {
            return isAdLoaded == RequestState.Completed;
        }

        @Override
        public boolean showAd(Activity activity) {
            calls.add("show");
            return true;
        }

        @Override
        public void loadBanner(Activity activity, CAMediatedBannerView view, BannerSize size) {
            // Logs whether the banner view passed in is the reader's own banner view, so "banner
            // true" shows the reader's layout view was used.
            calls.add("banner " + (view.getId() == R.id.consoli_banner_view_url_loader));
        }
    }

    @Test
    public void readerLoadsBannerAndEveryThirdInterstitialThroughTheMediation() throws Exception {
        MediationServerStub server = new MediationServerStub("{\"message\":\"Sync completed\",\"placeholders\":[0],\"sequences\":[{\"seqTitleID\":\"0\","
                + "\"interstitialAdsDetail\":[{\"adID\":\"" + AdNetworkName.MOPUBINTERSTITIAL.getValue() + "\"}],\"bannerEnabled\":true,"
                + "\"bannerAdsDetail\":[{\"adID\":\"" + AdNetworkName.MOPUBBANNER.getValue() + "\"}]}]}");
        AppConfig.baseUrl = server.baseUrl();
        // The adapter table and the singletons are static. The original table is copied and
        // restored in finally, and every singleton is cleared so the SDK starts over and reads the
        // table with both networks mapped to FakeNetwork.
        Map<AdNetworkName, String> table = new EnumMap<>(DraviZa.adapterClasses);
        DraviZa.adapterClasses.put(AdNetworkName.MOPUBINTERSTITIAL, FakeNetwork.class.getName());
        DraviZa.adapterClasses.put(AdNetworkName.MOPUBBANNER, FakeNetwork.class.getName());
        DraviZa.instance = null;
        MediationManager.instance = null;
        NetworkManager.instance = null;
        VolleyQueueManager.instance = null;
        try {
            DraviZa.Instance().initialize(Robolectric.buildActivity(Activity.class).setup().get(), true);
            // Initialisation syncs with the server asynchronously, and the test waits until one
            // adapter exists for each configured network.
            MainActivityTest.waitFor(() -> DraviZa.Instance().adapters.size() == 2);
            open();
            // The first reader requests an interstitial and loads its banner, the second only
            // loads a banner, and the third requests again before its banner. Pressing back on the
            // third is what shows the ad, as log entry 5.
            assertEquals(List.of("request", "banner true"), FakeNetwork.calls);
            open();
            UrlLoader third = open().get();
            assertEquals(List.of("request", "banner true", "banner true", "request", "banner true"), FakeNetwork.calls);
            third.onBackPressed();
            assertEquals("show", FakeNetwork.calls.get(5));
        } finally {
            server.stop();
            DraviZa.adapterClasses.putAll(table);
            DraviZa.instance = null;
        }
    }

    @Test
    public void reportsByMailAndShares() {
        UrlLoader reader = open().get();
        reader.FabReportNewspaper.performClick();
        // Both buttons start a chooser, so the real Intent sits inside the started one under
        // EXTRA_INTENT. The report is a SENDTO mail whose text is the paper title and URL.
        Intent mail = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@newsapp.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Gulf News " + PAPER, mail.getStringExtra(Intent.EXTRA_TEXT));

        reader.FabShareNewspaper.performClick();
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the presence of the URL is checked, leaving the rest of the share text free.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PAPER));
    }
}
