// Stand-in for the com.guardanis.imageloader fork (not served), a small working replacement: downloads a URL into the app's cache directory.
package com.guardanis.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a file on a worker thread, keeps it while younger than the cache duration, and reports
 * on the main thread: first the download start (only when a download happens), then the result.
 */
class CacheDownloader {

    interface Result {
        void onDone(File file, Throwable error);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    static void fetch(Context context, final String url, final long maxCacheDurationMs, final CADownloadStartListener startListener, final Result result) {
        final File file = new File(context.getCacheDir(), "ca_" + Integer.toHexString(String.valueOf(url).hashCode()));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean fresh = file.exists() && (maxCacheDurationMs <= 0 || System.currentTimeMillis() - file.lastModified() < maxCacheDurationMs);
                    if (!fresh) {
                        if (startListener != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    startListener.onDownloadStarted();
                                }
                            });
                        }
                        download(url, file);
                    }
                    post(result, file, null);
                } catch (Exception e) {
                    post(result, null, e);
                }
            }
        });
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("Cannot store " + file);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void post(final Result result, final File file, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onDone(file, error);
            }
        });
    }
}
