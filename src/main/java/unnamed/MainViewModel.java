/*
 * Turns main-screen actions into intents for RadioService. It reads the service's current playback
 * state to decide whether a station change must restart playback. Station changes go through the
 * settings store, so anything listening to the preferences reacts to them.
 */
package unnamed;

import android.content.Intent;

import studio.brarera.wandaradio.RadioApplication;
import studio.brarera.wandaradio.service.RadioService;

// The main screen's actions: each becomes an intent to RadioService.
public final class MainViewModel {
    public final RadioApplication app;

    public MainViewModel(RadioApplication app) {
        this.app = app;
    }

    public boolean isPlaying() {
        // Any state other than STATE_STOPPED counts as playing.
        return !RadioService.STATE_STOPPED.equals(RadioService.playbackState.getValue());
    }

    public void play() {
        // Started as a foreground service, so the platform requires the service to call
        // startForeground promptly after it starts.
        this.app.startForegroundService(new Intent(this.app, RadioService.class).setAction(RadioService.ACTION_PLAY));
    }

    public void stop() {
        this.app.startService(new Intent(this.app, RadioService.class).setAction(RadioService.ACTION_STOP));
    }

    public void next() {
        // The repository picks the neighbouring id, and select saves it and restarts playback if
        // needed.
        select(this.app.getRadioRepository().nextStationId());
    }

    public void previous() {
        select(this.app.getRadioRepository().previousStationId());
    }

    // Makes the station active; playback, if any, moves to it.
    public void select(String stationId) {
        this.app.getSettingsStore().saveActiveStationId(stationId);
        // apply updates the in-memory preferences at once, so the play intent sent next already
        // finds the new id stored.
        if (isPlaying()) {
            play();
        }
    }

    // 0 cancels the timer.
    public void sleep(int minutes) {
        this.app.startService(new Intent(this.app, RadioService.class).setAction(RadioService.ACTION_SLEEP).putExtra(RadioService.EXTRA_MINUTES, minutes));
    }
}
