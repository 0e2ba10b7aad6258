/*
 * Application object that publishes itself through a static field, holds four services behind
 * LazyValue holders plus a theme manager, and sets up process-wide state at startup. The typed
 * getters cast whatever getValue returns. onCreate installs a crash handler, creates and
 * initializes the theme manager, and registers the playback notification channel, so code that
 * reads instance or the theme manager must run after onCreate.
 */
package studio.brarera.wandaradio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import unnamed.CrashReporter;
import unnamed.LazyValue;
import unnamed.Checks;
import unnamed.RadioRepository;
import unnamed.ThemeManager;
import unnamed.PreferenceStore;
import unnamed.ValueFactory;

public final class RadioApplication extends Application {

    /**
     * Broadcast receivers read settings through this handle; it stays null until onCreate assigns
     * it, and volatile makes that write visible to other threads.
     */
    public static volatile RadioApplication instance;

    public final LazyValue radioRepository;
    public final LazyValue errorHistory;
    public final LazyValue settingsStore;
    public final LazyValue stationDatabase;

    public ThemeManager themeManager;

    /**
     * Each holder wraps a ValueFactory given this application and its own selector number.
     */
    public RadioApplication() {
        this.stationDatabase = new LazyValue(new ValueFactory(this, 1));
        this.errorHistory = new LazyValue(new ValueFactory(this, 2));
        this.settingsStore = new LazyValue(new ValueFactory(this, 3));
        this.radioRepository = new LazyValue(new ValueFactory(this, 4));
    }

    public final PreferenceStore getSettingsStore() {
        return (PreferenceStore) this.settingsStore.getValue();
    }

    public final RadioRepository getRadioRepository() {
        return (RadioRepository) this.radioRepository.getValue();
    }

    public final ThemeManager getThemeManager() {
        ThemeManager themeManager = this.themeManager;
        if (themeManager != null) {
            return themeManager;
        }
        // themeManager is only assigned in onCreate. Calling this earlier reaches Checks.fail, and if
        // that returns, throw null raises a NullPointerException.
        Checks.fail("themeManager");
        throw null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // The previous default handler is read first and handed to CrashReporter along with this
        // context.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, defaultHandler));
        ThemeManager themeManager = new ThemeManager(this);
        this.themeManager = themeManager;
        themeManager.initialize();
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Low importance keeps the channel silent; notifications must be posted with this same
        // channel id, and re-creating an existing channel on later starts does not change its
        // importance.
        NotificationChannel channel = new NotificationChannel("radio_playback_channel", getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(getString(R.string.notification_channel_description));
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }
}
