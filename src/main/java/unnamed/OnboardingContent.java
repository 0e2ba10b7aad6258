/*
 * Builds the onboarding screen's view anew on each get. A column holds the app name, a line of
 * explanation and the permission rows, and it is wrapped in a scroll view. The rows draw from the
 * activity's current PermissionState. Their two click handlers send the user to the permission
 * check or to the battery settings.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import java.util.function.Supplier;

import studio.brarera.wandaradio.R;
import studio.brarera.wandaradio.ui.OnboardingActivity;

public final class OnboardingContent implements Supplier<View> {
    public final OnboardingActivity activity;
    public final int kind;

    public OnboardingContent(OnboardingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public View get() {
        LinearLayout column = ContentBlock.column(this.activity);
        ContentBlock.text(column, this.activity.getString(R.string.app_name), 28);
        ContentBlock.text(column, "To keep playing in the background, the radio needs both of these.", 16);
        ContentBlock.permissionRows(column, (PermissionState) this.activity.permissionState.getValue(),
                v -> this.activity.checkAndNavigate(), v -> this.activity.openBatterySettings());
        // Wrapped so the column can scroll when it is taller than the screen.
        return ContentBlock.scroll(column);
    }
}
