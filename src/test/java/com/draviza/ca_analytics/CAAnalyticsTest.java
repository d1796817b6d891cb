/*
 * Robolectric tests of the download-recording flow. Each test clears the CAAnalytics and
 * VolleyClient singletons, gives the device a fixed identity and connectivity, and starts a local
 * AnalyticsServer. It then calls init and polls until the "downloadRecorded" preference turns true
 * or an expected log line appears. The server keeps each POST's Date header, Signature header and
 * form fields, so the tests can recompute the HMAC and check every posted field. The online()
 * helper and the server field are shared by all tests; tearDown stops the server that setUp
 * started.
 */
package com.draviza.ca_analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.draviza.ca_analytics.net.NetworkConstants;
import com.draviza.ca_analytics.net.VolleyClient;
import com.draviza.ca_analytics.server.AnalyticsServer;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.server.MediationServerStub;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CAAnalyticsTest {
    /**
     * The uniqueDeviceID expected for the ANDROID_ID that setUp writes, so the raw id never
     * appears in the posted fields.
     */
    static final String MD5_OF_ANDROID_ID = "025d43b1978d96e4d40d2316c90e3caa";
    Context context = RuntimeEnvironment.getApplication();
    ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        // Both singletons are static, so without clearing them a test would reuse the previous
        // test's instance, with its initialized flag and request queue.
        CAAnalytics.instance = null;
        VolleyClient.instance = null;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperatorName("Etisalat");
        ShadowBuild.setModel("Tab 10.1\""); // a quote in a posted value
        // Connectivity is switched on before any init, because an offline init returns early (see
        // offlineInitReturnsEarlyAndALaterOneTriesAgain).
        online(true);
        server = AnalyticsServer.start();
    }

    void online(boolean connected) {
        // Every NetworkInfo the shadow reports is switched, not only the active one, so whichever
        // one CAAnalytics checks shows the same state.
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(connected);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 10 ms for up to 10 s. Each round idles the main looper so callbacks posted
     * there, such as network responses, get to run; the assertion fails the test once the deadline
     * has passed.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * CAAnalytics writes this flag once the server has accepted the download, so the tests use it
     * as the sign that the request finished.
     */
    boolean downloadRecorded() {
        return context.getSharedPreferences("CA_ANALYTICS", Context.MODE_PRIVATE).getBoolean("downloadRecorded", false);
    }

    /**
     * Inits for one platform, waits for exactly one recorded download, and checks its signature
     * and fields. It then simulates a second app start and confirms no second request is sent, and
     * returns the fields so the callers can check the platform-dependent ones.
     */
    Map<?, ?> recordOnce(int platform) throws Exception {
        CAAnalytics.getInstance().init(context, "com.belbetec.uaenews", platform);
        await(this::downloadRecorded);
        assertEquals(1, server.downloads.size());
        AnalyticsServer.Download download = server.downloads.get(0);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("secret".getBytes(), "HmacSHA256"));
        // Recomputes the expected signature: HMAC-SHA256 with the key "secret" over the
        // request-target line plus the Date header the server received, Base64-encoded. Any change
        // to the signed string's layout breaks this match.
        String signed = Base64.getEncoder().encodeToString(mac.doFinal(("(request-target): post /recordDownloads\ndate: " + download.date).getBytes()));
        assertTrue(download.signature, download.signature.contains("keyId=\"pda\"") && download.signature.contains("signature=\"" + signed + "\""));
        Map<?, ?> fields = download.fields;
        assertEquals("com.belbetec.uaenews", fields.get("package"));
        assertEquals(MD5_OF_ANDROID_ID, fields.get("uniqueDeviceID"));
        assertEquals("41", fields.get("osID"));
        assertEquals(ApplicationConstants.sdkVersion, fields.get("sdkVersion"));
        assertEquals("Etisalat", fields.get("telco_operator"));
        // The model is compared with its double quote intact, so the posted form encoding must not
        // alter or drop the quote.
        assertEquals("Tab 10.1\"", fields.get("model"));
        assertTrue(fields.keySet().containsAll(java.util.List.of("brand", "model", "resolution", "ram", "cpu", "orientation")));

        // Only the instance is cleared and the preferences are kept, so the next init finds the
        // stored flag and must not post again.
        CAAnalytics.instance = null; // the next app start
        CAAnalytics.getInstance().init(context, "com.belbetec.uaenews", platform);
        assertTrue(CAAnalytics.getInstance().initialized);
        // Waits briefly and drains the looper, so a second request sent by mistake would have time
        // to reach the server before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.downloads.size());
        return fields;
    }

    @Test
    public void googlePlatformRecordsTheDownloadOnce() throws Exception {
        // No Google Play services under Robolectric: the lookup fails and the hashed ANDROID_ID is sent.
        assertEquals("1", recordOnce(0).get("is_mac"));
    }

    @Test
    public void huaweiPlatformRecordsTheDownloadOnce() throws Exception {
        assertEquals("0", recordOnce(1).get("is_mac"));
    }

    @Test
    public void mediationStartRecordsTheAppsDownload() throws Exception {
        // The mediation stub answers DraviZa's config requests, so DraviZa.initialize can run; the
        // test only checks that it causes a download record for the host app's own package.
        MediationServerStub mediation = new MediationServerStub(null);
        AppConfig.baseUrl = mediation.baseUrl();
        DraviZa.instance = null;
        DraviZa.Instance().initialize(Robolectric.buildActivity(Activity.class).get(), true);
        await(this::downloadRecorded);
        assertEquals(context.getPackageName(), server.downloads.get(0).fields.get("package"));
        mediation.stop();
        // baseUrl is static, so it is reset to keep later tests away from the stopped stub.
        AppConfig.baseUrl = null;
    }

    @Test
    public void offlineInitReturnsEarlyAndALaterOneTriesAgain() throws Exception {
        // With every network disconnected, init returns before setting initialized, so the later
        // call on the same instance is not ignored.
        online(false);
        CAAnalytics.getInstance().init(context, "com.belbetec.uaenews", 1);
        assertFalse(CAAnalytics.getInstance().initialized);

        online(true);
        CAAnalytics.getInstance().init(context, "com.belbetec.uaenews", 1);
        await(this::downloadRecorded);
        assertEquals(1, server.downloads.size());
    }

    @Test
    public void anErrorOrAnotherAnswerLeavesTheFlagUnset() throws Exception {
        // A one-element array lets the handler lambda read a status that the loop changes between
        // rounds.
        int[] status = {500};
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            // The body is always the same text. The first round answers 500, which reaches
            // Volley's onError; the second answers 200 with that text, which CAAnalytics logs
            // through onResponse and still does not treat as success.
            exchange.sendResponseHeaders(status[0], 14);
            exchange.getResponseBody().write("Invalid app id".getBytes());
            exchange.close();
        });
        other.start();
        // LIVE_SERVER_URL is a static field, so from here on CAAnalytics posts to this server
        // instead of AnalyticsServer.
        NetworkConstants.LIVE_SERVER_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/admin";
        for (String expected : new String[] {"onError", "onResponse: Invalid app id"}) {
            ShadowLog.clear();
            // A fresh instance each round makes init run again instead of returning as already
            // initialized.
            CAAnalytics.instance = null;
            CAAnalytics.getInstance().init(context, "com.belbetec.uaenews", 1);
            await(() -> ShadowLog.getLogsForTag("CAAnalytics").stream().anyMatch(item -> item.msg.startsWith(expected)));
            assertFalse(downloadRecorded());
            status[0] = 200;
        }
        other.stop(0);
    }
}
