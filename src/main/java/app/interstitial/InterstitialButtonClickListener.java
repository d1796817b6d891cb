/*
 * Click listener that calls InterstitialActivity's static method b with the held activity whenever
 * its view is clicked.
 */
package app.interstitial;

import android.view.View;

import com.draviza.sdk.interstitialads.InterstitialActivity;

public class InterstitialButtonClickListener implements View.OnClickListener {
    public final InterstitialActivity activity;

    public InterstitialButtonClickListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InterstitialActivity.b(this.activity);
    }
}
