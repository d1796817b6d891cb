// Stand-in for Picasso: app/image/request/RequestAction reads Picasso.k, which the real Picasso lacks, and nothing else in the project uses Picasso.
package com.squareup.picasso;

import java.lang.ref.ReferenceQueue;

public class Picasso {
    /** Receives the references to request targets that have been collected. */
    public final ReferenceQueue<Object> k = new ReferenceQueue<>();

    /**
     * Empty here; Picasso's has MEMORY, DISK and NETWORK.
     */
    public enum LoadedFrom { }
}
