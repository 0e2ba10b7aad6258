/*
 * Walks the app the way a launcher would and leaves a picture and a text dump of the screen where
 * it ended. follow builds each activity and chases any hand-over from an activity that finishes
 * during setup, so the walk lands on the first screen that stays. Each requested click is
 * performed on the current screen. Whatever activity or service that click started is then
 * followed, or fed to a single service instance kept across clicks. Finally the repository's
 * refresh is awaited, the decor view is drawn into a bitmap with native graphics, and its texts
 * are printed.
 */
package studio.brarera.wandaradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as Android would: its launcher activity, then each screen it hands over to.
 * Saves the last screen to target/screen.png and prints its texts.
 * -Dgrant=true: the host allows notifications and exempts the app from battery optimisation.
 * -Dclick=Stations,...: clicks the views with these texts in turn, and starts the services that a
 * click starts; every stream URL plays.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("grant")) {
            Ui.grant(app);
        }
        // Every stream URL plays on this host.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
        // The launch intent names the activity declared as the launcher entry point.
        Activity activity = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String clicks = System.getProperty("click", "");
        ServiceController<? extends Service> service = null;
        // The empty check matters: "".split(",") yields one empty label, which would click the
        // first TextView with no text.
        for (String label : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            for (View view : Ui.views(activity.getWindow().getDecorView(), new ArrayList<>())) {
                // This is an exact match, unlike Ui.click's prefix match. Only the first matching
                // view is clicked, and a label with no match clicks nothing.
                if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
                    view.performClick();
                    break;
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = follow(next);
            }
            // Only one started service is taken per click. If a click starts more, the rest stay
            // queued for the next click.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                // A running service gets the next intent too, as on a device.
                if (service == null) {
                    // The class comes from the intent's component, so the first started service
                    // decides which service every later intent goes to.
                    service = Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class)).create();
                }
                service.withIntent(started).startCommand(0, 1);
                Notification notification = shadowOf(service.get()).getLastForegroundNotification();
                System.out.println("Notification: " + (notification == null ? "none" : notification.extras.getString(Notification.EXTRA_TITLE)));
            }
        }
        // Lets the station refresh finish and the screen show its result.
        Ui.settle(app.getRadioRepository());
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream fails to open. The quality of 100
        // has no effect for PNG.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.print(Ui.texts(activity));
    }

    // Starts the activity, and each one it hands over to while finishing.
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Stops at the first activity that is not finishing or that started nothing, so a screen
        // that finishes without handing over is still returned.
        return activity.isFinishing() && next != null ? follow(next) : activity;
    }
}
