/*
 * Tests the main newspaper list against servers started once for the whole class. FeedServer
 * serves the feed, and MediationServerStub answers the mediation SDK through AppConfig.baseUrl.
 * start() points Config.NEWSPAPERS_URL at one country path of the feed and clears
 * MySingleton.INSTANCE before building MainActivity. Because the feed arrives asynchronously, each
 * test polls with waitFor until the rows or a toast appear.
 */
package com.belbetec.uaenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.uaenews.databases.DatabaseHelper;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferences;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferencesKeys;
import com.belbetec.uaenews.ui.activities.BookmarksActivity;
import com.belbetec.uaenews.ui.activities.FavoritesActivity;
import com.belbetec.uaenews.ui.activities.MainActivity;
import com.belbetec.uaenews.ui.activities.SettingActivity;
import com.belbetec.uaenews.ui.activities.UrlLoader;
import com.belbetec.uaenews.utils.Config;
import com.belbetec.uaenews.utils.MySingleton;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.server.MediationServerStub;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import feeds.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static HttpServer feed;
    static MediationServerStub mediation;

    /**
     * Runs once before every test in the class, and stopServers runs once after all of them, so
     * both servers outlive each activity and their data must suit every test.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        feed = FeedServer.start(FeedServer.DATA);
        mediation = new MediationServerStub(null);
        AppConfig.baseUrl = mediation.baseUrl();
    }

    @AfterClass
    public static void stopServers() {
        feed.stop(0);
        mediation.stop();
    }

    /**
     * Alternates idling the main looper with a 5 ms sleep until the condition holds or about 10
     * seconds pass. It returns silently on timeout, leaving the caller's next assertion to report
     * the failure, and PushTest and UrlLoaderTest reuse it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    MainActivity start(String country) throws InterruptedException {
        Config.NEWSPAPERS_URL = FeedServer.url(feed) + country;
        // Clearing the singleton keeps state built during an earlier test from reaching this
        // activity.
        MySingleton.INSTANCE = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsTheFeedAndOpensPapersAndScreens() throws Exception {
        MainActivity main = start("uae");
        RecyclerView list = main.findViewById(R.id.newspapers_recyclerview);
        // Both feeds used here yield five rows. Waiting on the laid-out child count rather than
        // the adapter ensures getChildAt has views to return.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("UAE News", main.toolbar.getTitle().toString());
        assertEquals("Gulf News", ((TextView) list.getChildAt(0).findViewById(R.id.newspaper_name)).getText().toString());

        // Row 1 opens UrlLoader with the paper's URL, title and id 102 as extras, the same extras
        // UrlLoaderTest builds by hand.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlLoader.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.khaleejtimes.com/", open.getStringExtra("URL"));
        assertEquals("Khaleej Times", open.getStringExtra("PaperTitle"));
        assertEquals(102, open.getIntExtra("paperID", 0));

        shadowOf(main).clickMenuItem(R.id.action_bookmarks);
        assertEquals(BookmarksActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        assertEquals(FavoritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressAddsAFavoriteOnce() throws Exception {
        MainActivity main = start("myanmar");
        RecyclerView list = main.findViewById(R.id.newspapers_recyclerview);
        waitFor(() -> list.getChildCount() == 5);
        View paper = list.getChildAt(2);
        // Simulates a real long press: ACTION_DOWN, one second of looper time so the long-press
        // timeout fires, then ACTION_UP. The favorite toast appears and no activity starts, so the
        // tap handler did not also run.
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Global New Light of Myanmar Added in favorites.", ShadowToast.getTextOfLatestToast());
        assertNull("a long press opens nothing", shadowOf(main).getNextStartedActivity());
        // A second long press on the same paper only toasts, leaving exactly one favorites row.
        paper.performLongClick();
        assertEquals("Already in favorite list.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DatabaseHelper(main).getFavorites().getCount());
    }

    @Test
    public void feedErrorShowsAToast() throws Exception {
        // The feed has no data for this country, so the load fails and the screen shows the error
        // toast.
        start("atlantis");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not load the newspapers.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRunsTheConsentCheck() throws Exception {
        // Starts from a stored personalized choice, with the consent SDK's static hooks reporting
        // an EEA user who picks non-personalized ads. After start, the stored status flips, the
        // update button flag is set, and the mediation SDK holds this activity with consent true.
        GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.PERSONALIZED_ADS, RuntimeEnvironment.getApplication());
        ConsentInformation.inEea = true;
        ConsentForm.userChoice = ConsentStatus.NON_PERSONALIZED;
        MainActivity main = start("uae");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GdprPreferencesKeys.NON_PERSONALIZED_ADS, GdprPreferences.getConsentStatus(main));
        assertTrue(GdprPreferences.getUpdateConsentButtonStatus(main));
        assertEquals(main, DraviZa.Instance().getActivity());
        assertTrue(DraviZa.Instance().userConsent);
        // inEea is static, so it is reset to keep later tests outside the EEA.
        ConsentInformation.inEea = false;
    }
}
