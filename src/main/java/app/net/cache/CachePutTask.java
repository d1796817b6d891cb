package app.net.cache;

import com.android.volley.CacheDispatcher;
import com.android.volley.Request;

/**
 * Puts the request into dispatcher.b, a call that can block and be interrupted.
 */
public class CachePutTask implements Runnable {
    private final CacheDispatcher dispatcher;
    private final Request request;

    public CachePutTask(CacheDispatcher finalDispatcher, Request request) {
        this.dispatcher = finalDispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            dispatcher.b.put(request);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code running this task can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
