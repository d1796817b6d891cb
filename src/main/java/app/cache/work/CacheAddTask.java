/*
 * Queues one request for the dispatcher from a worker thread: run hands the request to the
 * dispatcher's b field through put, which can block.
 */
package app.cache.work;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

public class CacheAddTask implements Runnable {
    public final CacheDispatcher dispatcher;
    public final Request request;

    public CacheAddTask(CacheDispatcher dispatcher, Request request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.b.put(this.request);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up this thread still sees the
            // interruption; the request is not added in that case.
            Thread.currentThread().interrupt();
        }

    }
}
