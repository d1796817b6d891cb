package testhost;

import android.app.Application;

import com.draviza.ca_analytics.net.NetworkConstants;

/** The app under the test host: the analytics base URL points at this machine until a test starts its server. */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkConstants.LIVE_SERVER_URL = "http://127.0.0.1:9/admin";
    }
}
