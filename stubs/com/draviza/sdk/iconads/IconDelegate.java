// Stand-in for the house-ad SDK: receiver of an icon ad's refresh and click events.
package com.draviza.sdk.iconads;

public interface IconDelegate {
    void iconAdRefreshEvent(String sceneId);

    void iconAdClicked(String sceneId, String productId);
}
