// Stand-in for the InMobi SDK's ad details, handed to the load callbacks.
package com.inmobi.ads;

public class AdMetaInfo {
}
