/*
 * Helpers the tests share for acting as the user or the host: granting what the system would
 * grant, waiting for background work, and finding, reading and clicking views by their text. Every
 * view lookup walks the decor view tree in pre-order, parents before children and earlier children
 * first, so the first match is the first view met in that order.
 */
package studio.brarera.wandaradio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import unnamed.RadioRepository;

// What the tests do as a user or as the host would.
final class Ui {

    static void grant(RadioApplication app) {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The battery exemption is set on the shadow PowerManager for this package.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    // Waits for the repository's background refresh, then for the screens to show its result.
    static void settle(RadioRepository repository) throws Exception {
        ((ExecutorService) repository.scope.executor).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the view, then each child's subtree in turn, to found and returns that same list. For
     * views that are not groups, the loop condition fails at once and the recursion stops.
     */
    static List<View> views(View view, List<View> found) {
        found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // Buttons and switches are TextViews too, so their labels appear here, each followed
            // by a newline.
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
        }
        return texts.toString();
    }

    // Clicks the first view whose text starts with the label.
    static void click(Activity activity, String label) {
        View target = null;
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // The target == null check keeps the first match, even though the walk still visits
            // the remaining views.
            if (target == null && view instanceof TextView && ((TextView) view).getText().toString().startsWith(label)) {
                target = view;
            }
        }
        // Fails with the label as the message when no view's text starts with it.
        assertNotNull(label, target);
        target.performClick();
        // Idling lets whatever the click posted to the main thread run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
