/*
 * Settings screen that tracks the same two grants as the permission screen but never redirects.
 * onCreate builds an ImmortalManager, fills permissionState and sets the Compose content. onResume
 * refreshes the state so changes made in system settings show up on return.
 */
package studio.brarera.wandaradio.ui;

import android.os.Bundle;

import studio.brarera.wandaradio.RadioApplication;

import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ComposeHost;
import unnamed.ComposeState;
import unnamed.ComposedBlock;
import unnamed.ContentBlock;
import unnamed.EdgeToEdgeSupport;
import unnamed.ImmortalManager;
import unnamed.PermissionState;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.SettingsResult;
import unnamed.StateHolder;

public final class SettingsActivity extends BaseActivity {
    /**
     * A placeholder of battery true and notifications false, which updateState replaces before the
     * content is set.
     */
    public final StateHolder permissionState = ComposeState.of(new PermissionState(true, false));
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher settingsLauncher;
    public ImmortalManager immortalManager;

    /**
     * The launchers are made in the constructor, so they exist before the activity starts, and
     * they send their results to SettingsResult tagged 0 and 1.
     */
    public SettingsActivity() {
        ResultContract contract = new ResultContract(1);
        permissionLauncher = registerForResult(new SettingsResult(this, 0), contract);
        ResultContract contract1 = new ResultContract(2);
        settingsLauncher = registerForResult(new SettingsResult(this, 1), contract1);
    }

    public final void updateState() {
        ImmortalManager manager = this.immortalManager;
        if (manager == null) {
            Checks.fail("immortalManager");
            throw null;
        }
        PermissionState state = new PermissionState(manager.isBatteryUnrestricted(), manager.isNotificationGranted());
        this.permissionState.setValue(state);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final RadioApplication instance = RadioApplication.instance;
        instance.getThemeManager().applyTheme();
        super.onCreate(savedInstanceState);
        EdgeToEdgeSupport.enable(this);
        // Built before updateState, because updateState throws if the manager is null.
        this.immortalManager = new ImmortalManager(this);
        updateState();
        ContentBlock content = new ContentBlock(16, instance, this);
        ComposeHost.setContent(this, new ComposedBlock(1261378298, content, true));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Null only before onCreate has run; afterwards every resume picks up grant changes.
        if (this.immortalManager != null) {
            updateState();
        }
    }
}
