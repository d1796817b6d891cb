/*
 * Shows the settings screen. Two switches write straight to AppPreferences on every change. A
 * button, visible only when GdprPreferences' flag is set, runs the consent check again. The static
 * progressBar links this screen to code outside it: the click shows the bar, dismissProgressbar
 * hides it, and onDestroy clears the field so the static field no longer points at a finished
 * screen's view.
 */
package com.belbetec.uaenews.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.belbetec.uaenews.R;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferences;
import com.belbetec.uaenews.ui.Gdpr.UserConsent;
import com.belbetec.uaenews.utils.AppPreferences;

/**
 * Settings: notifications, translation and, for users the consent check marked, an update-consent
 * button.
 */
public class SettingActivity extends AppCompatActivity {

    /** The open screen's progress bar; null while the screen is not open. */
    public static ProgressBar progressBar;
    public Toolbar toolbar;
    public SwitchCompat notificationSwitch, translateSwitch;
    public Button updateConsentButton;

    /**
     * Hides the progress bar shown while the consent is updated. Does nothing when the screen is not
     * open.
     */
    public static void dismissProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Stored in the static field so that dismissProgressbar can reach this screen's bar
        // without an instance.
        progressBar = findViewById(R.id.setting_progressBar);
        notificationSwitch = findViewById(R.id.notification_switch);
        translateSwitch = findViewById(R.id.translate_switch);
        updateConsentButton = findViewById(R.id.update_consent_button);

        // Each switch gets its stored value before its listener is attached, so this first
        // setChecked does not write the preference back.
        notificationSwitch.setChecked(AppPreferences.getNotificationPre(this));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setNotificationPre(SettingActivity.this, isChecked);
            }
        });

        // The label shows whatever language AppPreferences has stored. It is read once, when the
        // screen opens.
        translateSwitch.setText("Translate pages (" + AppPreferences.getTranslationLanguage(this) + ")");
        translateSwitch.setChecked(AppPreferences.getTranslateStatus(this));
        translateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setTranslateStatus(SettingActivity.this, isChecked);
            }
        });

        // The button becomes visible only when the stored flag is true. Otherwise it keeps the
        // visibility the layout gives it.
        if (GdprPreferences.getUpdateConsentButtonStatus(this)) {
            updateConsentButton.setVisibility(View.VISIBLE);
        }
        updateConsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is shown before the check starts. Hiding it again is left to a later
                // dismissProgressbar call.
                progressBar.setVisibility(View.VISIBLE);
                new UserConsent(SettingActivity.this).checkConsentStatus();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleared so the static field stops referring to this destroyed activity's view. A later
        // dismissProgressbar call then does nothing.
        progressBar = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, finishes this screen and returns to the
        // caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
