// Stand-in for the com.guardanis.imageloader fork (not served), a small working replacement: downloads an image to the cache and decodes it.
package com.guardanis.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class CAImageRequest {

    public interface ImageSuccessCallback {
        void onImageReady(CAImageRequest request, Drawable drawable);
    }

    public interface ImageErrorCallback {
        void onImageLoadingFailure(CAImageRequest request, Throwable error);
    }

    private final Context context;
    private View targetView;
    private String targetUrl;
    private int requiredImageWidth;
    private long maxCacheDurationMs;
    private ImageSuccessCallback successCallback;
    private ImageErrorCallback errorCallback;
    private CADownloadStartListener downloadStartListener;

    public CAImageRequest(Context context) {
        this.context = context;
    }

    /**
     * A request whose image is set on the view once it is ready.
     */
    public static CAImageRequest create(View view) {
        CAImageRequest request = new CAImageRequest(view.getContext());
        request.targetView = view;
        return request;
    }

    public CAImageRequest setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public CAImageRequest setRequiredImageWidth(int requiredImageWidth) {
        this.requiredImageWidth = requiredImageWidth;
        return this;
    }

    public CAImageRequest setMaxCacheDurationMs(long maxCacheDurationMs) {
        this.maxCacheDurationMs = maxCacheDurationMs;
        return this;
    }

    public CAImageRequest setSuccessCallback(ImageSuccessCallback successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public CAImageRequest setErrorCallback(ImageErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public CAImageRequest setDownloadStartListener(CADownloadStartListener downloadStartListener) {
        this.downloadStartListener = downloadStartListener;
        return this;
    }

    public void execute() {
        CacheDownloader.fetch(context, targetUrl, maxCacheDurationMs, downloadStartListener, new CacheDownloader.Result() {
            @Override
            public void onDone(File file, Throwable error) {
                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) {
                    if (errorCallback != null) {
                        errorCallback.onImageLoadingFailure(CAImageRequest.this, error != null ? error : new IOException("Not an image: " + targetUrl));
                    }
                    return;
                }
                if (requiredImageWidth > 0 && bitmap.getWidth() > requiredImageWidth) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, requiredImageWidth, bitmap.getHeight() * requiredImageWidth / bitmap.getWidth(), true);
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                if (targetView instanceof ImageView) {
                    ((ImageView) targetView).setImageDrawable(drawable);
                } else if (targetView != null) {
                    targetView.setBackground(drawable);
                }
                if (successCallback != null) {
                    successCallback.onImageReady(CAImageRequest.this, drawable);
                }
            }
        });
    }
}
