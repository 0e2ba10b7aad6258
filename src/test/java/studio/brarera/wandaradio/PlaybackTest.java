/*
 * Runs RadioService in Robolectric and drives it with start intents and broadcasts. Each test
 * checks the foreground notification, the shadow MediaPlayer's data source, the shared playback
 * state and what the service broadcasts back. Which stream URLs can be prepared is set per test
 * through ShadowMediaPlayer, so a test chooses whether the active station's first URL plays, fails
 * or is skipped. Every intent is followed by idling the main looper, so work the service posts
 * there has run before the asserts. One service instance is created per test and receives all of
 * that test's intents.
 */
package studio.brarera.wandaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import studio.brarera.wandaradio.database.AppDatabase;
import studio.brarera.wandaradio.service.RadioService;

import unnamed.ErrorHistory;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The active station's two stream URLs, in the order the service tries them. StationsTest
     * checks the same order.
     */
    static final String FIRST = "https://stream.zeno.fm/4gpwnpt4sfnvv.aac";
    static final String SECOND = "https://mdstrm.com/audio/5a7b1e63a8da282c34d65445/icecast.audio";

    private final RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();
    /**
     * create() runs onCreate only. onStartCommand runs each time send delivers an intent.
     */
    private final ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class).create();
    private final RadioService service = this.controller.get();

    @Before
    public void setUp() {
        // The database and the playback state are process-wide.
        AppDatabase.instance = null;
        // playbackState is static, so a state left by the previous test would otherwise carry over
        // into this one.
        RadioService.playbackState.updateState(null, RadioService.STATE_STOPPED);
        this.app.getSettingsStore().saveActiveStationId("besame");
    }

    static void playable(String url) {
        // Gives the source a 1000 ms duration and no preparation delay, so the shadow player
        // prepares it as soon as it is asked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void send(Intent intent) {
        // Flags 0 and start id 1 for every intent. The tests never depend on distinct start ids.
        this.controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        send(new Intent(this.app, RadioService.class).setAction(action));
    }

    private void sleep(int minutes) {
        send(new Intent(this.app, RadioService.class).setAction(RadioService.ACTION_SLEEP).putExtra(RadioService.EXTRA_MINUTES, minutes));
    }

    private long lastTick() {
        List<Intent> broadcasts = shadowOf(this.app).getBroadcastIntents();
        // Only the newest broadcast counts, and it must be a sleep tick. A missing remaining extra
        // reads as -1 and fails the caller's assert.
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(RadioService.ACTION_SLEEP_TICK, last.getAction());
        return last.getLongExtra(RadioService.EXTRA_REMAINING, -1);
    }

    @Test
    public void playShowsTheStationAndPlaysItsFirstUrl() {
        playable(FIRST);
        send(RadioService.ACTION_PLAY);
        Notification notification = shadowOf(this.service).getLastForegroundNotification();
        assertEquals("Besame", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("radio_playback_channel", notification.getChannelId());
        assertEquals(DataSource.toDataSource(FIRST), shadowOf(this.service.player).getDataSource());
        assertEquals(RadioService.STATE_PLAYING, RadioService.playbackState.value);
    }

    @Test
    public void failingUrlsFallBackThenStopAndAreRecorded() {
        // The first URL now throws from setDataSource, so playing has to fall back to the second.
        ShadowMediaPlayer.addException(DataSource.toDataSource(FIRST), new IOException("refused"));
        playable(SECOND);
        send(RadioService.ACTION_PLAY);
        assertEquals(DataSource.toDataSource(SECOND), shadowOf(this.service.player).getDataSource());
        assertEquals(RadioService.STATE_PLAYING, RadioService.playbackState.value);

        // The last URL fails while playing: nothing is left.
        shadowOf(this.service.player).invokeErrorListener(1, 0);
        assertEquals(RadioService.STATE_STOPPED, RadioService.playbackState.value);
        assertTrue(shadowOf(this.service).isStoppedBySelf());
        // The history entry is an array of strings. Its third field carries the station's display
        // name followed by the failure.
        String[] error = (String[]) ((ErrorHistory) this.app.errorHistory.getValue()).entries().get(0);
        assertEquals("Besame: stream failed", error[2]);
    }

    @Test
    public void stopReleasesThePlayerAndLeavesTheForeground() {
        playable(FIRST);
        send(RadioService.ACTION_PLAY);
        send(RadioService.ACTION_STOP);
        // Stopping clears the player field as well as leaving the foreground and stopping the
        // service.
        assertNull(this.service.player);
        assertTrue(shadowOf(this.service).isForegroundStopped());
        assertTrue(shadowOf(this.service).isStoppedBySelf());
        assertEquals(RadioService.STATE_STOPPED, RadioService.playbackState.value);
    }

    @Test
    public void sleepTimerTicksAndStopsAtZeroUnlessCancelled() {
        playable(FIRST);
        send(RadioService.ACTION_PLAY);
        // One minute is reported at once as 60000 ms remaining. Ten seconds of looper time later,
        // the latest tick reads 50000.
        sleep(1);
        assertEquals(60000, lastTick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(50000, lastTick());
        // Zero minutes cancels the timer: a final tick of 0 goes out, and two minutes later the
        // station is still playing because no stop was left scheduled.
        sleep(0);
        assertEquals(0, lastTick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(RadioService.STATE_PLAYING, RadioService.playbackState.value);

        sleep(1);
        // 61 s passes the one-minute mark, so the last tick reads 0 and playback has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, lastTick());
        assertEquals(RadioService.STATE_STOPPED, RadioService.playbackState.value);
    }

    private Intent broadcast(String action) {
        this.app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns and removes the service intent a receiver started, or returns null when none was
        // started.
        return shadowOf(this.app).getNextStartedService();
    }

    @Test
    public void receiversStartPlaybackOnlyWhenAskedTo() {
        // With autostart and headset_start at their false defaults, neither boot nor a Bluetooth
        // connection may start the service.
        assertNull(broadcast(Intent.ACTION_BOOT_COMPLETED));
        assertNull(broadcast("android.bluetooth.device.action.ACL_CONNECTED"));

        this.app.getSettingsStore().getPreferences().edit().putBoolean("autostart", true).putBoolean("headset_start", true).commit();
        assertEquals(RadioService.ACTION_PLAY, broadcast("android.bluetooth.device.action.ACL_CONNECTED").getAction());
        assertEquals(RadioService.ACTION_STOP, broadcast("android.media.AUDIO_BECOMING_NOISY").getAction());
        Intent boot = broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(RadioService.ACTION_PLAY, boot.getAction());
        // The boot intent is then handed to the service as the system would hand it, with the
        // first URL made playable.
        playable(FIRST);
        send(boot);
        assertEquals("Besame", shadowOf(this.service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(DataSource.toDataSource(FIRST), shadowOf(this.service.player).getDataSource());
    }
}
