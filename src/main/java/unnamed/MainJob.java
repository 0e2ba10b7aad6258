/*
 * Picks its work by kind. It either asks the view model to play, or subscribes twice: once to
 * changes in the settings preferences and once to the repository's station flow. Both
 * subscriptions lead into showActiveStation. That method reads the current list, picks the active
 * station and writes the two state holders the screen shows.
 */
package unnamed;

import android.content.SharedPreferences;

import studio.brarera.wandaradio.RadioApplication;
import studio.brarera.wandaradio.service.RadioService;
import studio.brarera.wandaradio.ui.MainActivity;

/**
 * 1: keeps the main screen's title and subtitle on the active station, as the list or the saved
 * choice changes; 2: starts playback.
 */
public final class MainJob implements Runnable {
    public final MainActivity activity;
    public final Object continuation;
    public final int kind;
    // Held here: preferences keep their listeners only weakly.
    public SharedPreferences.OnSharedPreferenceChangeListener listener;

    public MainJob(MainActivity activity, Object continuation, int kind) {
        this.activity = activity;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 2) {
            this.activity.getViewModel().play();
            return;
        }
        RadioApplication app = RadioApplication.instance;
        // The key is ignored, so any settings change, not only a new station choice, redraws the
        // title and subtitle.
        this.listener = (preferences, key) -> showActiveStation(this.activity);
        app.getSettingsStore().getPreferences().registerOnSharedPreferenceChangeListener(this.listener);
        // collect runs the observer once at once, so the title is filled before any change
        // arrives.
        app.getRadioRepository().stationsFlow.collect(() -> showActiveStation(this.activity));
    }

    public static void showActiveStation(MainActivity activity) {
        RadioRepository repository = RadioApplication.instance.getRadioRepository();
        Station station = repository.pickActiveStation(repository.stations);
        activity.titleState.setValue(station.displayName(activity));
        // With a frequency of 89.1 the subtitle starts with "89.1 · " and then the playback state.
        // A station without a frequency shows the state alone.
        String frequency = station.frequency != null ? station.frequency + " · " : "";
        activity.subtitleState.setValue(frequency + RadioService.playbackState.value);
    }
}
