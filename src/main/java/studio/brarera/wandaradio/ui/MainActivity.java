/*
 * Main screen and gatekeeper. onCreate continues only when notifications are allowed (or need no
 * grant below API 33), the app ignores battery optimizations and onboarding_completed is true;
 * otherwise it opens OnboardingActivity and finishes. On the full path it builds the click-sound
 * feedback, starts two coroutine jobs, sets the Compose content and launches a third job when
 * auto_play_open is true. onResume repeats the grant checks and sends the user back to onboarding,
 * clearing the completed flag, if a grant was lost. onStart and onStop pair the registration of
 * the sleep-tick receiver.
 */
package studio.brarera.wandaradio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.VibratorManager;

import studio.brarera.wandaradio.RadioApplication;

import unnamed.ActivityProducer;
import unnamed.AppAccess;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ComposeHost;
import unnamed.ComposeState;
import unnamed.ComposedBlock;
import unnamed.ContentBlock;
import unnamed.Coroutines;
import unnamed.EdgeToEdgeSupport;
import unnamed.ImmortalManager;
import unnamed.LongStateHolder;
import unnamed.MainJob;
import unnamed.MainViewModel;
import unnamed.Permissions;
import unnamed.PreferenceStore;
import unnamed.SoundLoadListener;
import unnamed.StateHolder;
import unnamed.TickHandler;
import unnamed.TickJob;
import unnamed.TickReceiver;
import unnamed.ViewModelDelegate;

public final class MainActivity extends BaseActivity {
    /**
     * Built in the constructor from three ActivityProducer instances tagged 1, 0 and 2;
     * getViewModel casts its value to MainViewModel.
     */
    public final ViewModelDelegate viewModel;
    /**
     * Null until onCreate reads it from the application, so onResume treats null as onCreate not
     * having reached that read.
     */
    public PreferenceStore settings;
    /**
     * Set only on the full onCreate path and still null after a redirect to onboarding, which is
     * why onDestroy checks it.
     */
    public ImmortalManager feedbackSystem;
    public final LongStateHolder sleepTick;
    public final StateHolder titleState;
    public final StateHolder subtitleState;
    public final TickReceiver sleepTickReceiver;
    /**
     * Records whether sleepTickReceiver is registered, so onStart never registers it twice and
     * onStop never unregisters it when it is absent.
     */
    public boolean receiverRegistered;
    /**
     * Set when onResume redirects, so a later onResume before the activity is gone does not start
     * onboarding a second time.
     */
    public boolean onboardingRedirected;

    public MainActivity() {
        ActivityProducer factoryProducer = new ActivityProducer(this, 0);
        viewModel = new ViewModelDelegate(MainViewModel.class, new ActivityProducer(this, 1), factoryProducer, new ActivityProducer(this, 2));
        sleepTick = new LongStateHolder(0L);
        titleState = ComposeState.of("");
        subtitleState = ComposeState.of("");
        sleepTickReceiver = new TickReceiver(2, this);
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final RadioApplication instance = RadioApplication.instance;
        instance.getThemeManager().applyTheme();
        super.onCreate(savedInstanceState);
        // Read before any check, so settings is non-null on every path past this line, the
        // redirect path included.
        this.settings = instance.getSettingsStore();
        // Below API 33 notifications need no runtime grant, so only newer versions check
        // POST_NOTIFICATIONS.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || Permissions.check(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            PowerManager powerManager = (PowerManager) getSystemService("power");
            // Without the battery-optimization exemption, control falls through to the onboarding
            // redirect at the end of the method.
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                PreferenceStore settings = this.settings;
                if (settings == null) {
                    // throw null raises a NullPointerException if Checks.fail returns, so the code
                    // never goes on with a null store.
                    Checks.fail("settings");
                    throw null;
                }
                // A missing onboarding_completed key reads as false, so a fresh install still goes
                // to onboarding even if both grants are already in place.
                if (settings.getPreferences().getBoolean("onboarding_completed", false)) {
                    EdgeToEdgeSupport.enable(this);
                    if (this.settings == null) {
                        Checks.fail("settings");
                        throw null;
                    }
                    ImmortalManager feedback = new ImmortalManager();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        VibratorManager vibratorManager = (VibratorManager) getSystemService("vibrator_manager");
                        vibratorManager.getDefaultVibrator();
                    } else {
                        Vibrator vibrator = (Vibrator) getSystemService("vibrator");
                    }
                    // A single stream is enough for one click sound, and the sonification
                    // attributes mark it as an interface sound, not media.
                    SoundPool pool = new SoundPool.Builder().setMaxStreams(1)
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build())
                            .build();
                    feedback.soundPool = pool;
                    try {
                        // getIdentifier returns 0 when no raw resource named button_click exists;
                        // the load is then skipped and the pool stays empty.
                        int identifier = getResources().getIdentifier("button_click", "raw", getPackageName());
                        if (identifier != 0) {
                            pool.load(this, identifier, 1);
                            pool.setOnLoadCompleteListener(new SoundLoadListener());
                        }
                    } catch (Exception e) {
                        // The click sound is optional; carry on without it.
                    }
                    // Assigned only after the pool exists, so whenever this field is set onDestroy
                    // has a pool to release.
                    this.feedbackSystem = feedback;
                    // Both jobs run in the coroutine scope that AppAccess gives for this activity;
                    // the TickJob also gets a TickHandler bound to this activity.
                    Coroutines.launch(AppAccess.coroutineScope(this), null, new MainJob(this, null, 1), 3);
                    TickHandler tickHandler = new TickHandler(this);
                    Coroutines.launch(AppAccess.coroutineScope(this), null, new TickJob(this, tickHandler, null, 15), 3);
                    ContentBlock content = new ContentBlock(this, instance);
                    ComposeHost.setContent(this, new ComposedBlock(616420430, content, true));
                    settings = this.settings;
                    if (settings == null) {
                        Checks.fail("settings");
                        throw null;
                    }
                    // Read after the content is set, so this optional job starts with the screen
                    // already in place; a missing key means no launch.
                    if (settings.getPreferences().getBoolean("auto_play_open", false)) {
                        Coroutines.launch(AppAccess.coroutineScope(this), null, new MainJob(this, null, 2), 3);
                    }
                    return;
                }
            }
        }
        // Reached when any of the three checks fails: the notification grant, the battery
        // exemption or the completed flag.
        startActivity(new Intent(this, OnboardingActivity.class));
        this.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ImmortalManager feedback = this.feedbackSystem;
        // An activity that handed over to onboarding never built its feedback system.
        if (feedback == null) {
            return;
        }
        // Frees the SoundPool's native resources; this only happens when onCreate got as far as
        // building it.
        feedback.soundPool.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A null settings means onCreate never read the store, and the flag stops a second
        // redirect.
        if (this.settings != null && !this.onboardingRedirected) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || Permissions.check(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                PowerManager powerManager = (PowerManager) getSystemService("power");
                // Both grants are still in place, so the user stays on this screen.
                if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    return;
                }
            }
            this.onboardingRedirected = true;
            PreferenceStore settings = this.settings;
            if (settings == null) {
                Checks.fail("settings");
                throw null;
            }
            // Clearing the flag sends the next MainActivity start to onboarding as well, even if
            // the grants return, until onboarding sets the flag again.
            settings.setOnboardingCompleted(false);
            startActivity(new Intent(this, OnboardingActivity.class));
            this.finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!this.receiverRegistered) {
            // The export flags exist from API 33, and older versions pass 0.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Context.RECEIVER_EXPORTED : 0);
            IntentFilter filter = new IntentFilter("studio.brarera.wandaradio.SLEEP_TICK");
            registerReceiver(this.sleepTickReceiver, filter, flags);
            this.receiverRegistered = true;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.receiverRegistered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, and
            // the flag check avoids that.
            this.unregisterReceiver(this.sleepTickReceiver);
            this.receiverRegistered = false;
        }
    }
}
