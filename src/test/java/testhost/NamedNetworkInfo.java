/*
 * Robolectric shadow of NetworkInfo that names networks by type: TYPE_WIFI gives "WIFI" and every
 * other type gives "MOBILE".
 */
package testhost;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's networks carry the type names a device gives them ("WIFI", "MOBILE"). */
@Implements(NetworkInfo.class)
public class NamedNetworkInfo extends ShadowNetworkInfo {

    @Implementation
    protected String getTypeName() {
        return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
