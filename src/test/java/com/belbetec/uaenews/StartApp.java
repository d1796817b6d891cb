/*
 * main runs only the launch method through JUnitCore, prints each failure's trace to standard
 * error, and exits with 0 on success and 1 otherwise, so the class runs as a program. The class
 * annotations give launch native graphics and a 360 by 640 dp extra-high-density screen, which
 * decide what the final bitmap holds. launch sets every static URL and consent switch before
 * building the activity, then polls for rows, prints, draws and stops its servers.
 */
package com.belbetec.uaenews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.uaenews.utils.Config;
import com.draviza.ca_analytics.server.AnalyticsServer;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.server.MediationServerStub;
import com.google.ads.consent.ConsentInformation;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import feeds.FeedServer;

/**
 * The start command: runs the app in Robolectric as Android would. Starts the feed, mediation and
 * analytics server stand-ins, points the settings at them, launches the manifest's launcher activity, prints
 * what the screen shows and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartApp.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        HttpServer feed = FeedServer.start(FeedServer.DATA);
        Config.NEWS_URL_PREFIX = FeedServer.url(feed);
        Config.NEWSPAPERS_URL = Config.NEWS_URL_PREFIX + Config.COUNTRY_CODE;
        // The sync reply lists one placeholder and one sequence, with a single interstitial
        // network, a single banner network and banners enabled.
        MediationServerStub mediation = new MediationServerStub("{\"message\":\"Sync completed\",\"placeholders\":[0],"
                + "\"sequences\":[{\"seqTitleID\":\"0\",\"interstitialAdsDetail\":[{\"adID\":\"" + AdNetworkName.MOPUBINTERSTITIAL.getValue()
                + "\"}],\"bannerEnabled\":true,\"bannerAdsDetail\":[{\"adID\":\"" + AdNetworkName.MOPUBBANNER.getValue() + "\"}]}]}");
        AppConfig.baseUrl = mediation.baseUrl();
        AnalyticsServer analytics = AnalyticsServer.start();
        ConsentInformation.inEea = false;

        Context app = RuntimeEnvironment.getApplication();
        // The activity class is taken from the manifest's launch Intent rather than named, so the
        // program follows whatever activity the package declares as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, launcher).setup().get();
        RecyclerView list = screen.findViewById(R.id.newspapers_recyclerview);
        // Idles the main looper in 10 ms steps for up to ten seconds, stopping as soon as the list
        // has a row. On timeout, the program still prints and draws whatever is on screen.
        for (long end = System.currentTimeMillis() + 10000; list.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View window = screen.getWindow().getDecorView();
        print(window);

        // ARGB_8888 keeps full colour for the PNG, and the quality argument 100 has no effect on
        // that lossless format.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, since FileOutputStream does not create parent
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
        feed.stop(0);
        mediation.stop();
        analytics.stop();
    }

    /**
     * Walks the view tree depth-first in child order and prints each non-empty TextView's text. A
     * view that is not VISIBLE is skipped along with all its children.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
