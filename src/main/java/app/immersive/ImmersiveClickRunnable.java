/*
 * Reports a click on an immersive ad to its delegate, passing the ad's field f and the redirection
 * product id from g_3.
 */
package app.immersive;

import com.draviza.sdk.immersiveads.DravizaSdkUnityImmersiveAdDelegate;
import com.draviza.sdk.immersiveads.a_2;

public class ImmersiveClickRunnable implements Runnable {
    public final a_2 ad;

    public ImmersiveClickRunnable(a_2 ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        // The local copy makes the null check and the call use the same reference.
        DravizaSdkUnityImmersiveAdDelegate delegate = this.ad.immersiveAdDelegate;
        if (delegate != null)
            delegate.immersiveAdClicked(ad.f, ad.g_3.getRedirectionProductId());
    }
}
