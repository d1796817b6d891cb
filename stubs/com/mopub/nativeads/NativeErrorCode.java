// Stand-in for the MoPub SDK's native load errors.
package com.mopub.nativeads;

public enum NativeErrorCode {
    /**
     * The only value here; MoPub's enum has many more.
     */
    NETWORK_NO_FILL
}
