/*
 * Wraps the private "settings" SharedPreferences. The raw preferences are exposed for readers and
 * change listeners, and two setters write the onboarding flag and the active station id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// The app's settings, in one private preferences file.
public final class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public void setOnboardingCompleted(boolean completed) {
        // apply writes to memory at once and to disk in the background, so the caller never blocks
        // on disk. A process that dies right after may lose the write.
        this.preferences.edit().putBoolean("onboarding_completed", completed).apply();
    }

    public void saveActiveStationId(String stationId) {
        this.preferences.edit().putString("active_station_id", stationId).apply();
    }
}
