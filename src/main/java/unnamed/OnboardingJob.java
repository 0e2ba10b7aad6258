/*
 * Carries out one onboarding step on the activity. Kind 0 launches the notification permission
 * request through the activity's launcher. Any other kind marks onboarding done and leaves for the
 * main screen.
 */
package unnamed;

import studio.brarera.wandaradio.ui.OnboardingActivity;

// 0: asks for the notification permission; 1: onboarding is done, on to the main screen.
public final class OnboardingJob implements Runnable {
    public final OnboardingActivity activity;
    public final Object continuation;
    public final int kind;

    public OnboardingJob(OnboardingActivity activity, Object continuation, int kind) {
        this.activity = activity;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            this.activity.notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
            return;
        }
        // The flag is stored before leaving, so it is already set when the main screen starts.
        this.activity.getApp().getSettingsStore().setOnboardingCompleted(true);
        this.activity.goToMain();
    }
}
