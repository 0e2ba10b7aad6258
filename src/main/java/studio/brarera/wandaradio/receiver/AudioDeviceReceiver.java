/*
 * Broadcast receiver that turns Bluetooth and audio-output changes into commands for RadioService.
 * A Bluetooth ACL connection starts playback as a foreground service, but only when the
 * headset_start preference is true, which it is not by default. The audio-becoming-noisy broadcast
 * always sends a stop command. Any other action, or a null context, intent or action, does
 * nothing.
 */
package studio.brarera.wandaradio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import studio.brarera.wandaradio.RadioApplication;
import studio.brarera.wandaradio.service.RadioService;


public final class AudioDeviceReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                    // Any throwable here, from reading the preference or from starting the
                    // service, is caught and the broadcast ends with no playback.
                    try {
                        if (!RadioApplication.instance.getSettingsStore().getPreferences().getBoolean("headset_start", false)) return;
                        Intent playIntent = new Intent(context, RadioService.class);
                        playIntent.setAction("ACTION_PLAY");
                        context.startForegroundService(playIntent);
                    } catch (Throwable caught) {
                    }
                    return;
                } else if (action.equals("android.media.AUDIO_BECOMING_NOISY")) {
                    try {
                        Intent stopIntent = new Intent(context, RadioService.class);
                        stopIntent.setAction("ACTION_STOP");
                        context.startService(stopIntent);
                    } catch (Throwable caught) {
                        // As on connect, a failure ends the broadcast silently.
                    }
                    return;
                }
            }
        }
    }
}
