package unnamed;

import android.app.Activity;

import java.util.function.Supplier;

import studio.brarera.wandaradio.RadioApplication;

// 0: makes the view model; 1 and 2 (its store and extras): the activity itself.
public final class ActivityProducer implements Supplier {
    public final Activity activity;
    public final int kind;

    public ActivityProducer(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return this.kind == 0 ? new MainViewModel((RadioApplication) this.activity.getApplication()) : this.activity;
    }
}
