/*
 * Shows the permission screen unless both grants are already complete, in which case it fades
 * straight into MainActivity. An ImmortalManager built in onCreate feeds updateState, which stores
 * a PermissionState for the composed content, and onResume refreshes that state when the user
 * returns from system screens.
 */
package studio.brarera.wandaradio.ui;

import android.content.Intent;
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
import unnamed.PermissionsResult;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.StateHolder;

public final class PermissionsActivity extends BaseActivity {
    /**
     * A placeholder of battery true and notifications false, which onCreate's updateState replaces
     * before anything reads it.
     */
    public final StateHolder permissionState = ComposeState.of(new PermissionState(true, false));
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher settingsLauncher;
    public ImmortalManager immortalManager;

    /**
     * Both launchers are created with the activity, before onCreate, and send their results to
     * PermissionsResult tagged 0 and 1.
     */
    public PermissionsActivity() {
        ResultContract contract = new ResultContract(1);
        permissionLauncher = registerForResult(new PermissionsResult(this, 0), contract);
        ResultContract contract1 = new ResultContract(2);
        settingsLauncher = registerForResult(new PermissionsResult(this, 1), contract1);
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
        this.immortalManager = new ImmortalManager(this);
        updateState();
        // Reads the value updateState just wrote, so the skip decision reflects the current
        // grants.
        if (((PermissionState) this.permissionState.getValue()).isComplete()) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
            // Called right after finish so that a fade replaces the default transition for this
            // switch.
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        ContentBlock content = new ContentBlock(15, instance, this);
        ComposeHost.setContent(this, new ComposedBlock(-1651009866, content, true));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The null check skips the refresh when onCreate has not yet built the manager.
        if (this.immortalManager != null) {
            updateState();
        }
    }
}
