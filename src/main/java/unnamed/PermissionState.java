/*
 * An immutable pair of flags for what the radio needs to keep playing. isComplete is true only
 * when both are granted.
 */
package unnamed;

public final class PermissionState {
    public final boolean battery;
    public final boolean notifications;

    public PermissionState(boolean battery, boolean notifications) {
        this.battery = battery;
        this.notifications = notifications;
    }

    public boolean isComplete() {
        return this.battery && this.notifications;
    }
}
