/*
 * Click listener that forwards any click on its view to InterstitialActivity's static method c,
 * passing the activity it holds.
 */
package app.interstitial;

import android.view.View;

import com.draviza.sdk.interstitialads.InterstitialActivity;

public class InterstitialActionClickListener implements View.OnClickListener {
    public final InterstitialActivity activity;

    public InterstitialActionClickListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InterstitialActivity.c(this.activity);
    }
}
