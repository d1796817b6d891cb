package testhost;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.draviza.ca_analytics.net.NetworkConstants;

import org.robolectric.Shadows;

/**
 * The app under the test host: the analytics base URL points at this machine until a test starts
 * its server, and the device has no SIM.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkConstants.LIVE_SERVER_URL = "http://127.0.0.1:9/admin";
        Shadows.shadowOf(getSystemService(TelephonyManager.class)).setSimOperatorName(""); // no SIM, as a device says it
    }
}
