/*
 * Observes RadioService.playbackState and redraws the main screen's title and subtitle through
 * MainJob.showActiveStation.
 */
package unnamed;

import studio.brarera.wandaradio.service.RadioService;
import studio.brarera.wandaradio.ui.MainActivity;

// Shows a new playback state in the main screen's subtitle.
public final class TickHandler implements Runnable {
    public final MainActivity activity;

    public TickHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The state outlives the screen: a closed one stops listening.
        if (this.activity.isDestroyed()) {
            // Removing itself while being notified works because the observer set is
            // copy-on-write.
            RadioService.playbackState.observers.remove(this);
            return;
        }
        MainJob.showActiveStation(this.activity);
    }
}
