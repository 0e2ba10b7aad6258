/*
 * The mode lives in a StateHolder, so screens that read it redraw, and it is stored under
 * "theme_mode" in the settings preferences. initialize loads the saved mode, falling back to
 * MODE_NIGHT_AUTO. Both initialize and setMode then push the mode to UiModeManager.
 */
package unnamed;

import android.app.UiModeManager;
import android.os.Build;

import studio.brarera.wandaradio.RadioApplication;

/**
 * Keeps the saved night mode (UiModeManager.MODE_NIGHT_AUTO, _NO or _YES: system, light, dark)
 * and hands it to the framework.
 */
public final class ThemeManager {
    public final RadioApplication app;
    public final StateHolder mode = new StateHolder(UiModeManager.MODE_NIGHT_AUTO);

    public ThemeManager(RadioApplication app) {
        this.app = app;
    }

    public void initialize() {
        this.mode.setValue(this.app.getSettingsStore().getPreferences().getInt("theme_mode", UiModeManager.MODE_NIGHT_AUTO));
        applyTheme();
    }

    public void setMode(int mode) {
        // Saved before the holder changes, so observers reading the preferences see the new mode
        // too.
        this.app.getSettingsStore().getPreferences().edit().putInt("theme_mode", mode).apply();
        this.mode.setValue(mode);
        applyTheme();
    }

    public void applyTheme() {
        // The per-app night mode exists from API 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Read from the field rather than through getValue, so applying the theme doesn't
            // count as a tracked read. Below API 31 the mode is kept but not applied here.
            this.app.getSystemService(UiModeManager.class).setApplicationNightMode((Integer) this.mode.value);
        }
    }
}
