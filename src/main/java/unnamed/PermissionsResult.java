/*
 * Serves as a result callback of the permissions screen. The result object is never inspected,
 * because the activity's updateState looks the permission state up again.
 */
package unnamed;

import java.util.function.Consumer;

import studio.brarera.wandaradio.ui.PermissionsActivity;

// 0: the permission answer, 1: back from a system settings screen. Either way the state is read again.
public final class PermissionsResult implements Consumer {
    public final PermissionsActivity activity;
    public final int kind;

    public PermissionsResult(PermissionsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        this.activity.updateState();
    }
}
