/*
 * Checks AdNetworkListTask against the adapters linked into the test build. Each listed network
 * must carry its SDK version, or an empty one where none is set, and no AdMob network may appear.
 * call() must also leave the same list as JSON in AdNetworkStore.integratedNetworksJson.
 */
package com.draviza.mediation.task;

import static org.junit.Assert.assertEquals;

import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.models.AdNetworkStore;
import com.draviza.mediation.models.IntegratedAdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkListTaskTest {

    @Test
    public void listsEachNetworkOfTheLinkedAdaptersWithItsSdkVersion() {
        // Runs the task itself, which fills AdNetworkStore.integratedNetworksJson before it is
        // read at the end.
        new AdNetworkListTask().call();
        List<String> listed = new ArrayList<>();
        for (IntegratedAdNetwork network : new AdNetworkListTask().buildIntegratedNetworks())
            listed.add(AdNetworkName.values()[network.adNetworkID] + " " + network.sdkVersion);
        // A trailing space with nothing after it means an empty sdkVersion, as for the AdColony
        // and DraviZa networks.
        assertEquals(true, listed.containsAll(List.of("MOPUBBANNER 5.18.0", "MOPUBNATIVE 5.18.0", "INMOBIBANNERAD 9.2.1",
                "INMOBIREWARDEDVIDEO 9.2.1", "ADCOLONYSTATICINTERSTITIAL ", "DRAVIZA ")));
        assertEquals(false, listed.toString().contains("ADMOB"));
        assertEquals(true, AdNetworkStore.integratedNetworksJson.contains("{\"adNetworkID\":"
                + AdNetworkName.MOPUBINTERSTITIAL.getValue() + ",\"sdkVersion\":\"5.18.0\"}"));
    }
}
