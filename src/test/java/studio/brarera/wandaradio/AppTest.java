/*
 * Robolectric tests of what the application sets up and records. They cover the playback
 * notification channel, the crash handler, the path from an uncaught exception to the errors
 * screen, and the play counts on the profile screen. Each test reaches the real app through
 * RuntimeEnvironment and reads screens as plain text through Ui.texts.
 */
package studio.brarera.wandaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import studio.brarera.wandaradio.database.AppDatabase;
import studio.brarera.wandaradio.service.RadioService;
import studio.brarera.wandaradio.ui.AppProfileActivity;
import studio.brarera.wandaradio.ui.ErrorsActivity;

import unnamed.CrashReporter;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startCreatesThePlaybackChannelAndInstallsTheCrashReporter() {
        NotificationChannel channel = this.app.getSystemService(NotificationManager.class).getNotificationChannel("radio_playback_channel");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        // Compared with the string resource, not a fixed literal.
        assertEquals(this.app.getString(R.string.notification_channel_name), channel.getName());
        // Robolectric has already created the application and run its onCreate before the test
        // body starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
    }

    @Test
    public void uncaughtExceptionIsStoredHandedOnAndListed() throws Exception {
        // Checked first, so the later assertion shows the error was recorded during this test.
        assertTrue(Ui.texts(Robolectric.buildActivity(ErrorsActivity.class).setup().get()).contains("No errors recorded."));
        List<Throwable> handedOn = new ArrayList<>();
        // Set before onCreate runs again, so the reporter installed there has this handler to pass
        // the error on to, and handedOn catches it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        this.app.onCreate();
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("tuner lost");
        });
        failing.start();
        // join returns only after the thread has died, and its uncaught handler runs before that,
        // so the error is stored by then.
        failing.join();
        assertEquals("tuner lost", handedOn.get(0).getMessage());
        assertTrue(Ui.texts(Robolectric.buildActivity(ErrorsActivity.class).setup().get()).contains("java.lang.IllegalStateException: tuner lost"));
    }

    @Test
    public void profileCountsPlaysPerStationMostFirst() {
        // Cleared so the database holder builds a fresh instance rather than reusing one from an
        // earlier test.
        AppDatabase.instance = null;
        // Every stream reports a duration of 1000 ms and no preparation delay, so the player in
        // the service can get ready.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (String id : new String[]{"crc_891", "besame", "besame"}) {
            this.app.getSettingsStore().saveActiveStationId(id);
            // Each id is saved and one play is sent for it, which records besame twice and crc_891
            // once.
            Robolectric.buildService(RadioService.class, new Intent(this.app, RadioService.class).setAction(RadioService.ACTION_PLAY)).create().startCommand(0, 1);
        }
        String texts = Ui.texts(Robolectric.buildActivity(AppProfileActivity.class).setup().get());
        // Besame comes first with 2 plays and CRC 891 follows with 1, matching the order from
        // playsPerStation.
        assertTrue(texts, texts.contains("Wanda Radio\nVersion 1.0\nPlays per station\nBesame: 2\nCRC 891: 1\n"));
    }
}
