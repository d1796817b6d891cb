/*
 * Checks the AdColony static interstitial adapter against AdColonyStandIn. With "-1" as its only
 * zone, the adapter never configures the shared CAAdColonyManager. With real zones, a refused zone
 * fails, a later request loads, and the loaded ad shows once and is then used up.
 */
package com.draviza.mediation.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColonyStandIn;
import com.draviza.mediation.AdapterTestBase;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.PlaceholderName;

import org.junit.Test;

public class CAAdColonyStaticInterstitialTest extends AdapterTestBase {

    @Test
    public void configuredZoneLoadsShowsReportsClickCloseAndFailsWhenRefusedOrWithoutIds() throws Exception {
        // "-1" is the only zone here, and the request leaves the shared manager uninitialized.
        CAAdColonyStaticInterstitial unset = adapter(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, "app", "-1");
        unset.requestAd(PlaceholderName.Default);
        assertFalse(CAAdColonyManager.Instance().isInitialized());

        // A "-1" among real zones does not stop initialization.
        CAAdColonyStaticInterstitial ad = adapter(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, "app", "zone-1", "-1", "zone-3");
        assertTrue(ad.isInitialized());
        AdColonyStandIn.refused.add("zone-1");
        ad.requestAd(PlaceholderName.Default);
        idle();
        assertFalse(ad.isAdAvailable(PlaceholderName.Default));
        AdColonyStandIn.refused.clear();
        ad.requestAd(PlaceholderName.Default);
        idle();
        assertTrue(ad.isAdAvailable(PlaceholderName.Default));
        assertTrue(ad.showAd(activity));
        clickAndClose();
        assertFalse("a shown ad is used up", ad.isAdAvailable(PlaceholderName.Default));
        assertFalse(ad.showAd(activity));
        // fail 2 is the request with no usable zone plus the refused zone-1 request. request 2
        // counts only the two requests that reached AdColony, and the second, refused showAd adds
        // nothing.
        assertEquals("{\"fail\":2,\"request\":2,\"load\":1,\"show\":1,\"click\":1,\"close\":1}",
                stats(AdNetworkName.ADCOLONYSTATICINTERSTITIAL));
    }
}
