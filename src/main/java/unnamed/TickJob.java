/*
 * Subscribes the given TickHandler to RadioService.playbackState. The handler then runs at once
 * and after every change until it finds its activity destroyed and unsubscribes.
 */
package unnamed;

import studio.brarera.wandaradio.service.RadioService;
import studio.brarera.wandaradio.ui.MainActivity;

// 15: hands each playback state to the handler.
public final class TickJob implements Runnable {
    public final MainActivity activity;
    public final TickHandler handler;
    public final Object continuation;
    public final int kind;

    public TickJob(MainActivity activity, TickHandler handler, Object continuation, int kind) {
        this.activity = activity;
        this.handler = handler;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Running this twice with the same handler subscribes it once, since the observer set
        // drops duplicates, but the state is shown twice.
        RadioService.playbackState.collect(this.handler);
    }
}
