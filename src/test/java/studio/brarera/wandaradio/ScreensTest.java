/*
 * Checks that the main and station-list screens show the shared state and turn taps into service
 * intents, without running the service itself. Each test starts from a stopped playback state and
 * a fixed active station. Screens read station data from the repository, so openMain waits for its
 * background refresh before asserting. Service starts are read back by popping the next started
 * service from the application shadow, which returns each one once, in the order started.
 */
package studio.brarera.wandaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import studio.brarera.wandaradio.service.RadioService;
import studio.brarera.wandaradio.ui.MainActivity;
import studio.brarera.wandaradio.ui.OnboardingActivity;
import studio.brarera.wandaradio.ui.StationSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static state shared by the whole process, so it is reset before every test.
        RadioService.playbackState.updateState(null, RadioService.STATE_STOPPED);
        this.app.getSettingsStore().saveActiveStationId("crc_891");
    }

    private MainActivity openMain() throws Exception {
        Ui.grant(this.app);
        // Both grants and a completed onboarding are needed; otherwise MainActivity hands over to
        // the onboarding screen, as in the last test.
        this.app.getSettingsStore().setOnboardingCompleted(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle(this.app.getRadioRepository());
        return main;
    }

    private String startedAction() {
        return shadowOf(this.app).getNextStartedService().getAction();
    }

    @Test
    public void mainScreenShowsTheActiveStationAndItsButtonsAct() throws Exception {
        MainActivity main = openMain();
        // The texts are passed as the failure message so a mismatch shows the whole screen. Texts
        // are joined by newlines in view order, so this checks the name, then the frequency with
        // the state, then the play button.
        assertTrue(Ui.texts(main), Ui.texts(main).startsWith("CRC 891\n89.1 FM · Stopped\nPlay\n"));
        Ui.click(main, "Next");
        // Next moves to the station after the active one in list order, and the screen is expected
        // to show it at once.
        assertTrue(Ui.texts(main).startsWith("Besame\n89.9 FM"));
        Ui.click(main, "Play");
        assertEquals(RadioService.ACTION_PLAY, startedAction());
        Ui.click(main, "30 min");
        Intent sleep = shadowOf(this.app).getNextStartedService();
        assertEquals(30, sleep.getIntExtra(RadioService.EXTRA_MINUTES, 0));

        // The service's state and ticks show on the screen.
        RadioService.playbackState.updateState(null, RadioService.STATE_PLAYING);
        // 90000 ms remaining is 90 s, which the screen shows as 1:30. The broadcast is addressed
        // to the app's own package.
        this.app.sendBroadcast(new Intent(RadioService.ACTION_SLEEP_TICK).setPackage(this.app.getPackageName()).putExtra(RadioService.EXTRA_REMAINING, 90000L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Ui.texts(main).contains("89.9 FM · Playing\nSleep in 1:30\nStop\n"));
        Ui.click(main, "Stop");
        assertEquals(RadioService.ACTION_STOP, startedAction());
        Ui.click(main, "Stations");
        assertEquals(StationSelectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoPlayOnOpenStartsPlayback() throws Exception {
        this.app.getSettingsStore().getPreferences().edit().putBoolean("auto_play_open", true).commit();
        openMain();
        assertEquals(RadioService.ACTION_PLAY, startedAction());
    }

    @Test
    public void stationScreenTapMakesTheStationActiveAndRestartsPlayback() {
        StationSelectionActivity stations = Robolectric.buildActivity(StationSelectionActivity.class).setup().get();
        // A fresh application has no remote update applied, so the list comes from the bundled
        // stations at version 0.
        assertTrue(Ui.texts(stations).contains("Bundled · 29 stations · 0 excluded · version 0"));
        assertTrue(Ui.texts(stations).contains("● CRC 891 · 89.1 FM\nLive radio stream"));
        // Marked as playing so the tap's restart of playback shows up as a started play intent.
        RadioService.playbackState.updateState(null, RadioService.STATE_PLAYING);
        Ui.click(stations, "Besame");
        assertEquals("besame", this.app.getSettingsStore().getPreferences().getString("active_station_id", ""));
        assertEquals(RadioService.ACTION_PLAY, startedAction());
        assertTrue(stations.isFinishing());
    }

    @Test
    public void redirectedMainActivityIsDestroyedCleanly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(OnboardingActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
