/*
 * After device boot, starts RadioService with ACTION_PLAY as a foreground service, but only if the
 * autostart preference is true; it defaults to false.
 */
package studio.brarera.wandaradio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import studio.brarera.wandaradio.RadioApplication;
import studio.brarera.wandaradio.service.RadioService;

import unnamed.Strings;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (!Strings.same(action, "android.intent.action.BOOT_COMPLETED")) {
            return;
        }
        // Failures inside this block are swallowed, so a missing application instance or a refused
        // service start leaves playback off without an error.
        try {
            if (!RadioApplication.instance.getSettingsStore().getPreferences().getBoolean("autostart", false)) return;
            Intent bootIntent = new Intent(context, RadioService.class);
            bootIntent.setAction("ACTION_PLAY");
            if (context != null) {
                context.startForegroundService(bootIntent);
            }
        } catch (Throwable ignored) {
        }
    }
}
