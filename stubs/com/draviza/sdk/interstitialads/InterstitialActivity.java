// Stand-in for the house-ad SDK: the static interstitial's screen; its buttons and privacy link run the app.interstitial listeners.
package com.draviza.sdk.interstitialads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.PrivacyPolicy;
import com.draviza.sdk.model.BaseCampaign;
import com.guardanis.imageloader.CAImageRequest;

import app.interstitial.InterstitialActionClickListener;
import app.interstitial.InterstitialButtonClickListener;
import app.interstitial.InterstitialDismissClickListener;
import app.interstitial.InterstitialPrivacyPolicyListener;

public class InterstitialActivity extends Activity {

    static String nextPlacement;
    static BaseCampaign nextCampaign;
    static AppItUpAndroidPlugin.Listener nextListener;

    String placement;
    BaseCampaign campaign;
    AppItUpAndroidPlugin.Listener listener;
    public ImageView creative;
    public Button closeButton;
    public TextView privacyPolicy;

    public static void show(Activity activity, String placement, BaseCampaign campaign, AppItUpAndroidPlugin.Listener listener) {
        nextPlacement = placement;
        nextCampaign = campaign;
        nextListener = listener;
        activity.startActivity(new Intent(activity, InterstitialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placement = nextPlacement;
        campaign = nextCampaign;
        listener = nextListener;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setOnClickListener(new InterstitialDismissClickListener(this));
        creative = new ImageView(this);
        creative.setOnClickListener(new InterstitialActionClickListener(this));
        root.addView(creative, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeButton = new Button(this);
        closeButton.setText("X");
        closeButton.setOnClickListener(new InterstitialButtonClickListener(this));
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        privacyPolicy = new TextView(this);
        privacyPolicy.setText("Privacy Policy");
        privacyPolicy.setTextColor(Color.WHITE);
        PrivacyPolicy.attach(privacyPolicy, new InterstitialPrivacyPolicyListener(this));
        root.addView(privacyPolicy, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        setContentView(root);
        CAImageRequest.create(creative).setTargetUrl(campaign.getMainImageUrl()).execute();
        listener.onInterstitialShown(placement);
    }

    /** Closes the ad. */
    public static void b(InterstitialActivity activity) {
        activity.listener.onInterstitialClosed(activity.placement);
        activity.finish();
    }

    /** Click-through: opens the promoted product's store page and closes the ad. */
    public static void c(InterstitialActivity activity) {
        activity.listener.onInterstitialClicked(activity.placement);
        activity.a("market://details?id=" + activity.campaign.getRedirectionProductId(), activity);
        b(activity);
    }

    /** Opens the link from the given activity. */
    public void a(String url, Activity from) {
        from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
