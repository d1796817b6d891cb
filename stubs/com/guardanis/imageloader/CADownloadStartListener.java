// Stand-in for the com.guardanis.imageloader fork (not served): told when a creative download starts.
package com.guardanis.imageloader;

public interface CADownloadStartListener {
    void onDownloadStarted();
}
