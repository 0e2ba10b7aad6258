/*
 * Copies the remaining-time extra of each received intent into the main screen's sleepTick state,
 * and an intent without that extra writes 0. The intent's action is not checked, so the filter
 * used at registration decides which broadcasts arrive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import studio.brarera.wandaradio.service.RadioService;
import studio.brarera.wandaradio.ui.MainActivity;

// 2: a sleep tick's remaining milliseconds go to the main screen.
public final class TickReceiver extends BroadcastReceiver {
    public final int kind;
    public final MainActivity activity;

    public TickReceiver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.sleepTick.setValue(intent.getLongExtra(RadioService.EXTRA_REMAINING, 0L));
    }
}
