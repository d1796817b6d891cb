// Stand-in for mopub-volley's CacheDispatcher: only its cache queue, under the obfuscated name b, is used (app.cache.work.CacheAddTask).
package com.mopub.volley;

import java.util.concurrent.BlockingQueue;

/**
 * Not a Thread and dispatches nothing, unlike Volley's CacheDispatcher.
 */
public class CacheDispatcher {
    public final BlockingQueue<Request<?>> b;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue) {
        this.b = cacheQueue;
    }
}
