/*
 * Takes the user through the notification grant and the battery-optimization exemption before the
 * main screen. onCreate builds an ImmortalManager; if it already reports ready, onCreate marks
 * onboarding complete and moves to MainActivity, and otherwise it shows OnboardingContent.
 * updateState copies the manager's battery and notification status into permissionState for the
 * composed content. onResume checks again when the user comes back from system screens.
 * checkAndNavigate and openBatterySettings are the actions the content and the result callbacks
 * can trigger.
 */
package studio.brarera.wandaradio.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import studio.brarera.wandaradio.RadioApplication;

import unnamed.AppAccess;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ComposeHost;
import unnamed.ComposeState;
import unnamed.ComposedBlock;
import unnamed.Coroutines;
import unnamed.EdgeToEdgeSupport;
import unnamed.ImmortalManager;
import unnamed.LazyValue;
import unnamed.Lists;
import unnamed.OnboardingContent;
import unnamed.OnboardingJob;
import unnamed.OnboardingResult;
import unnamed.PermissionState;
import unnamed.ProviderFactory;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.StateHolder;

public final class OnboardingActivity extends BaseActivity {
    /**
     * getApp casts this to RadioApplication; unlike the other screens, this one does not read
     * RadioApplication.instance directly.
     */
    public final LazyValue appHolder;
    /**
     * Starts as battery true and notifications false, by the argument order updateState uses,
     * until the first updateState replaces it.
     */
    public final StateHolder permissionState;
    public ImmortalManager immortalManager;
    /**
     * Both launchers are registered in the constructor, before any lifecycle callback, and each
     * sends its result to an OnboardingResult tagged 0 or 1 for this activity.
     */
    public final ResultLauncher notificationLauncher;
    public final ResultLauncher settingsLauncher;

    public OnboardingActivity() {
        ProviderFactory provider = new ProviderFactory(28);
        appHolder = new LazyValue(provider);
        permissionState = ComposeState.of(new PermissionState(true, false));
        ResultContract contract = new ResultContract(0);
        notificationLauncher = registerForResult(new OnboardingResult(this, 0), contract);
        ResultContract contract1 = new ResultContract(2);
        settingsLauncher = registerForResult(new OnboardingResult(this, 1), contract1);
    }

    public final RadioApplication getApp() {
        return (RadioApplication) appHolder.getValue();
    }

    /**
     * Refreshes the state first so the choice uses the current grants: with no notification grant
     * it launches job 0, with the grant and a ready manager it launches job 1, and otherwise it
     * does nothing.
     */
    public final void checkAndNavigate() {
        updateState();
        ImmortalManager manager = this.immortalManager;
        if (manager == null) {
            Checks.fail("immortalManager");
            throw null;
        }
        if (!manager.isNotificationGranted()) {
            Coroutines.launch(AppAccess.coroutineScope(this), null, new OnboardingJob(this, null, 0), 3);
            return;
        }
        ImmortalManager manager1 = this.immortalManager;
        if (manager1 == null) {
            Checks.fail("immortalManager");
            throw null;
        }
        if (manager1.isReady()) {
            Coroutines.launch(AppAccess.coroutineScope(this), null, new OnboardingJob(this, null, 1), 3);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getApp().getThemeManager().applyTheme();
        super.onCreate(savedInstanceState);
        // Must exist before updateState or isReady is called, as both go through this field.
        this.immortalManager = new ImmortalManager(this);
        if (this.immortalManager.isReady()) {
            // Recorded as complete before moving on, so MainActivity's completed check does not
            // send the user straight back.
            getApp().getSettingsStore().setOnboardingCompleted(true);
            this.goToMain();
            return;
        }
        EdgeToEdgeSupport.enable(this);
        updateState();
        OnboardingContent content = new OnboardingContent(this, 0);
        ComposeHost.setContent(this, new ComposedBlock(-225489654, content, true));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Null only if onCreate has not built the manager yet, in which case there is nothing to
        // refresh.
        if (this.immortalManager != null) {
            updateState();
            ImmortalManager manager = this.immortalManager;
            if (manager == null) {
                Checks.fail("immortalManager");
                throw null;
            }
            // Picks up grants given in system settings while the user was away, so the user moves
            // on without another tap.
            if (manager.isReady()) {
                getApp().getSettingsStore().setOnboardingCompleted(true);
                this.goToMain();
            }
        }
    }

    /**
     * Tries the app notification screen, then the battery-optimization list, then the app details
     * page. The first launch that throws neither exception ends the method, and if all three fail
     * nothing happens.
     */
    public final void openBatterySettings() {
        ImmortalManager manager = this.immortalManager;
        if (manager == null) {
            Checks.fail("immortalManager");
            throw null;
        }
        Intent notifIntent = manager.appNotificationIntent();
        if (this.immortalManager == null) {
            Checks.fail("immortalManager");
            throw null;
        }
        Intent batteryIntent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        ImmortalManager manager1 = this.immortalManager;
        if (manager1 == null) {
            Checks.fail("immortalManager");
            throw null;
        }
        for (Intent intent : Lists.of(notifIntent, batteryIntent, manager1.appDetailsIntent())) {
            try {
                this.settingsLauncher.launch(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // This screen is unavailable; try the next one.
            }
        }
    }

    public final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes onboarding from the back stack, so Back from MainActivity does not
        // come here.
        this.finish();
    }

    public final void updateState() {
        ImmortalManager manager = this.immortalManager;
        if (manager == null) {
            Checks.fail("immortalManager");
            throw null;
        }
        // The first argument is the battery status and the second is the notification status.
        PermissionState state = new PermissionState(manager.isBatteryUnrestricted(), manager.isNotificationGranted());
        this.permissionState.setValue(state);
    }
}
