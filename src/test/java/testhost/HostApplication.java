/*
 * Starts every test app with all server URLs pointing at local port 9 and no SIM operator name, so
 * no test reaches a real server by accident.
 */
package testhost;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.belbetec.uaenews.utils.Config;
import com.draviza.ca_analytics.net.NetworkConstants;
import com.draviza.mediation.constants.AppConfig;

import org.robolectric.Shadows;

/**
 * The app under the test host: the feed, mediation and analytics URLs point at this machine until
 * a test starts its server, and the device has no SIM.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Port 9 is the discard port, where normally nothing listens locally, so stray calls fail
        // fast.
        NetworkConstants.LIVE_SERVER_URL = "http://127.0.0.1:9/admin";
        AppConfig.baseUrl = "http://127.0.0.1:9";
        Config.NEWS_URL_PREFIX = "http://127.0.0.1:9/main.php?country=";
        // NEWSPAPERS_URL is rebuilt from the new prefix, since assigning the prefix does not
        // change a string already built from the old one.
        Config.NEWSPAPERS_URL = Config.NEWS_URL_PREFIX + Config.COUNTRY_CODE;
        // Uses Robolectric's shadow of TelephonyManager to set an empty operator name.
        Shadows.shadowOf(getSystemService(TelephonyManager.class)).setSimOperatorName(""); // no SIM, as a device says it
    }
}
