// Stand-in for the MoPub SDK's marker annotation.
package com.mopub.common;

public @interface VisibleForTesting {
}
