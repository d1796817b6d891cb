/*
 * Exercises SettingActivity and UserConsent against the consent SDK's static switches
 * ConsentInformation.inEea, updateError and ConsentForm.userChoice. resetConsentSdk restores these
 * before every test so one test's setup cannot leak into the next. The tests cover the
 * notification and translation switches stored in AppPreferences and the update-consent button
 * shown when its stored flag is set. They also cover the progress bar around a consent update and
 * the status GdprPreferences holds after success, failure, or a user outside the EEA.
 */
package com.belbetec.uaenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.belbetec.uaenews.ui.Gdpr.GdprPreferences;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferencesKeys;
import com.belbetec.uaenews.ui.Gdpr.UserConsent;
import com.belbetec.uaenews.ui.activities.SettingActivity;
import com.belbetec.uaenews.utils.AppPreferences;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetConsentSdk() {
        ConsentInformation.inEea = false;
        ConsentInformation.updateError = null;
    }

    @Test
    public void switchesStoreNotificationAndTranslation() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Defaults are notifications on, translation off, and a hidden consent button without the
        // stored flag; one click on each switch flips its stored preference.
        assertTrue(screen.notificationSwitch.isChecked());
        assertFalse(screen.translateSwitch.isChecked());
        assertEquals(View.GONE, screen.updateConsentButton.getVisibility());
        screen.notificationSwitch.performClick();
        screen.translateSwitch.performClick();
        assertFalse(AppPreferences.getNotificationPre(app));
        assertTrue(AppPreferences.getTranslateStatus(app));
    }

    @Test
    public void updateConsentShowsTheFormAndStoresTheChoice() {
        GdprPreferences.setUpdateConsentButtonStatus(app, true);
        ConsentInformation.inEea = true;
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.updateConsentButton.getVisibility());
        // Each click shows the static progress bar at once and hides it once the main looper has
        // run the result. The last choice wins, so the stored status ends as non-personalized.
        for (ConsentStatus choice : new ConsentStatus[]{ConsentStatus.PERSONALIZED, ConsentStatus.NON_PERSONALIZED}) {
            ConsentForm.userChoice = choice;
            screen.updateConsentButton.performClick();
            assertEquals(View.VISIBLE, SettingActivity.progressBar.getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, SettingActivity.progressBar.getVisibility());
        }
        assertEquals(GdprPreferencesKeys.NON_PERSONALIZED_ADS, GdprPreferences.getConsentStatus(app));
    }

    @Test
    public void failedConsentUpdateHidesTheBarAndKeepsTheStatus() {
        GdprPreferences.setUpdateConsentButtonStatus(app, true);
        GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.PERSONALIZED_ADS, app);
        // A non-null updateError makes the update fail; the bar must still hide and the earlier
        // personalized status must remain.
        ConsentInformation.updateError = "Network error";
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.updateConsentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, SettingActivity.progressBar.getVisibility());
        assertEquals(GdprPreferencesKeys.PERSONALIZED_ADS, GdprPreferences.getConsentStatus(app));
    }

    @Test
    public void consentCheckOutsideTheEeaStoresPersonalizedAds() {
        GdprPreferences.setUpdateConsentButtonStatus(app, true);
        // inEea stays false from resetConsentSdk, so the check stores personalized ads and clears
        // the update button flag.
        new UserConsent(app).checkConsentStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GdprPreferencesKeys.PERSONALIZED_ADS, GdprPreferences.getConsentStatus(app));
        assertFalse(GdprPreferences.getUpdateConsentButtonStatus(app));
    }
}
