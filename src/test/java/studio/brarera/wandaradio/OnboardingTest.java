/*
 * Drives the first-run screens and the settings screen through Robolectric and checks both what
 * they show and what they leave in shared preferences. Each test builds activities directly, finds
 * and clicks views by their text through Ui, and pops started intents from the shadows to see
 * which screen or system page comes next. Permissions and the battery exemption start ungranted
 * and are granted partway through with Ui.grant. The screens are then re-checked or resumed so
 * they act on the new state.
 */
package studio.brarera.wandaradio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import studio.brarera.wandaradio.ui.MainActivity;
import studio.brarera.wandaradio.ui.OnboardingActivity;
import studio.brarera.wandaradio.ui.PermissionsActivity;
import studio.brarera.wandaradio.ui.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Robolectric gives each test a fresh application, so these fields, read when the test
     * instance is built, point at that test's settings store.
     */
    private final RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = this.app.getSettingsStore().getPreferences();

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves on to the next
     * started screen. If nothing was started it returns null, and getComponent then throws.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void onboardingAsksForBothAndOpensMainOnceGranted() {
        // Onboarding is not completed in a fresh application, so MainActivity is expected to hand
        // over to the onboarding screen at once.
        ActivityController<MainActivity> redirected = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(OnboardingActivity.class.getName(), nextScreen(redirected.get()));
        // The redirected screen never built its feedback system; closing it must not crash.
        redirected.pause().stop().destroy();
        ActivityController<OnboardingActivity> controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        OnboardingActivity onboarding = controller.get();
        assertTrue(Ui.texts(onboarding).contains("Notifications: not allowed"));

        Ui.click(onboarding, "Allow notifications");
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, shadowOf(onboarding).getLastRequestedPermission().requestedPermissions);
        Ui.click(onboarding, "Open battery settings");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(onboarding).getNextStartedActivityForResult().intent.getAction());

        // The grant is made in the shadow before the result is delivered, so whatever the activity
        // checks agrees with the grant result passed below.
        Ui.grant(this.app);
        // Request code 0 and a grant result of 0, which is PackageManager.PERMISSION_GRANTED.
        onboarding.onRequestPermissionsResult(0, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        assertTrue(Ui.texts(onboarding).contains("Notifications: allowed"));
        // Pausing and resuming runs onResume again with both grants in place. The test expects
        // that pass to record completion and start MainActivity.
        controller.pause().resume();
        assertTrue(this.preferences.getBoolean("onboarding_completed", false));
        assertEquals(MainActivity.class.getName(), nextScreen(onboarding));
    }

    @Test
    public void permissionsScreenShowsRowsUntilCompleteThenGoesToMain() {
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertTrue(Ui.texts(permissions).contains("Battery optimisation: active"));
        Ui.click(permissions, "Allow notifications");
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);

        Ui.grant(this.app);
        permissions = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertTrue(permissions.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(permissions));
    }

    @Test
    public void settingsWriteTheKeysTheirReadersReadAndApplyTheTheme() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Every Switch is clicked once. The asserts below expect each key to go from its false
        // default to true, so this relies on every switch starting off.
        for (View view : Ui.views(settings.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof Switch) {
                view.performClick();
            }
        }
        assertTrue(this.preferences.getBoolean("autostart", false));
        assertTrue(this.preferences.getBoolean("headset_start", false));
        assertTrue(this.preferences.getBoolean("auto_play_open", false));

        // Ui.click matches by prefix, so "Dark" finds the option before it is marked. Once chosen,
        // it shows with a leading "●".
        Ui.click(settings, "Dark");
        assertTrue(Ui.texts(settings).contains("● Dark"));
        UiModeManager modes = this.app.getSystemService(UiModeManager.class);
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(modes).getApplicationNightMode());
        // A saved mode is applied at the next start.
        this.preferences.edit().putInt("theme_mode", UiModeManager.MODE_NIGHT_NO).commit();
        this.app.getThemeManager().initialize();
        assertEquals(UiModeManager.MODE_NIGHT_NO, shadowOf(modes).getApplicationNightMode());
    }
}
