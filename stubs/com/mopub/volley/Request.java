// Stand-in for mopub-volley's Request: only the type is used (app.cache.work.CacheAddTask).
package com.mopub.volley;

/**
 * Empty, unlike Volley's abstract Request.
 */
public class Request<T> {
}
