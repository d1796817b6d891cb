// Stand-in for the house-ad SDK: a download queue; each request starts as it is added.
package com.draviza.sdk;

import com.draviza.sdk.model.CacheRequest;

public class CacheQueue {
    public void add(CacheRequest request) {
        if (request.imageRequest != null) {
            request.imageRequest.execute();
        } else if (request.videoRequest != null) {
            request.videoRequest.execute();
        }
    }
}
