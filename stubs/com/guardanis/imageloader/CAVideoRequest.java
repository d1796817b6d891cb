// Stand-in for the com.guardanis.imageloader fork (not served), a small working replacement: downloads a video file to the cache.
package com.guardanis.imageloader;

import android.content.Context;

import java.io.File;

public class CAVideoRequest {

    public interface VideoSuccessCallback {
        void onVideoDownloaded(CAVideoRequest request);
    }

    public interface VideoErrorCallback {
        void onVideoFailed(CAVideoRequest request);
    }

    private final Context context;
    private String targetUrl;
    private long maxCacheDurationMs;
    private VideoSuccessCallback successCallback;
    private VideoErrorCallback errorCallback;
    private CADownloadStartListener downloadStartListener;

    public CAVideoRequest(Context context) {
        this.context = context;
    }

    public CAVideoRequest setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public CAVideoRequest setMaxCacheDurationMs(long maxCacheDurationMs) {
        this.maxCacheDurationMs = maxCacheDurationMs;
        return this;
    }

    public CAVideoRequest setSuccessCallback(VideoSuccessCallback successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public CAVideoRequest setErrorCallback(VideoErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public CAVideoRequest setDownloadStartListener(CADownloadStartListener downloadStartListener) {
        this.downloadStartListener = downloadStartListener;
        return this;
    }

    public void execute() {
        CacheDownloader.fetch(context, targetUrl, maxCacheDurationMs, downloadStartListener, new CacheDownloader.Result() {
            @Override
            public void onDone(File file, Throwable error) {
                if (file != null && successCallback != null) {
                    successCallback.onVideoDownloaded(CAVideoRequest.this);
                } else if (file == null && errorCallback != null) {
                    errorCallback.onVideoFailed(CAVideoRequest.this);
                }
            }
        });
    }
}
