/*
 * Forwards clicks to the same static b call as the button listener, so both views trigger the same
 * action.
 */
package app.interstitial;

import android.view.View;

import com.draviza.sdk.interstitialads.InterstitialActivity;

public class InterstitialDismissClickListener implements View.OnClickListener {
    public final InterstitialActivity activity;

    public InterstitialDismissClickListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InterstitialActivity.b(this.activity);
    }
}
