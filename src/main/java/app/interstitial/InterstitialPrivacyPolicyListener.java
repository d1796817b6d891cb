/*
 * Privacy policy text callback that hands the link in the static field b_2.v to the activity's a
 * method, passing the activity as the second argument.
 */
package app.interstitial;

import android.widget.TextView;

import com.draviza.sdk.PrivacyPolicy;
import com.draviza.sdk.b_2;
import com.draviza.sdk.interstitialads.InterstitialActivity;

public class InterstitialPrivacyPolicyListener implements PrivacyPolicy.c_2 {
    public final InterstitialActivity activity;

    public InterstitialPrivacyPolicyListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TextView textView) {
        String policyLink = b_2.v;
        // A null or empty link is skipped, so nothing is opened.
        if (policyLink != null && !policyLink.equals("")) {
            this.activity.a(b_2.v, this.activity);
        }
    }
}
