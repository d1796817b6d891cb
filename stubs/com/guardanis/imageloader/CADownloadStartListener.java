// Stand-in for the com.guardanis.imageloader fork (not served), a small working replacement: told when a creative download starts.
package com.guardanis.imageloader;

public interface CADownloadStartListener {
    void onDownloadStarted();
}
