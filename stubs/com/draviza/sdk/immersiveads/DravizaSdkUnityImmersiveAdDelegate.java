// Stand-in for the house-ad SDK: the host's receiver of immersive-ad events.
package com.draviza.sdk.immersiveads;

public interface DravizaSdkUnityImmersiveAdDelegate {
    void immersiveAdClicked(String placement, String productId);

    void immersiveAdRefreshEvent(String placement);
}
