package unnamed;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows a ComposedBlock as plain views and shows it again, on the main thread, whenever a
 * StateHolder that it read while being built changes.
 */
public final class ComposeHost implements Runnable {
    // The holders read by the screen being built; only the main thread builds.
    public static Set reads;

    public final Activity activity;
    public final ComposedBlock block;
    public Set shown = new LinkedHashSet();
    public boolean pending;

    public ComposeHost(Activity activity, ComposedBlock block) {
        this.activity = activity;
        this.block = block;
    }

    public static void setContent(Activity activity, ComposedBlock block) {
        new ComposeHost(activity, block).show();
    }

    public static void track(StateHolder holder) {
        if (reads != null && Looper.myLooper() == Looper.getMainLooper()) {
            reads.add(holder);
        }
    }

    // A shown state changed, on any thread: show again once.
    @Override
    public void run() {
        synchronized (this) {
            if (this.pending) {
                return;
            }
            this.pending = true;
        }
        this.activity.runOnUiThread(this::show);
    }

    public void show() {
        synchronized (this) {
            this.pending = false;
        }
        for (Object holder : this.shown) {
            ((StateHolder) holder).observers.remove(this);
        }
        if (this.activity.isDestroyed()) {
            return;
        }
        Set previous = reads;
        reads = new LinkedHashSet();
        View view;
        try {
            view = this.block.content.get();
            this.shown = reads;
        } finally {
            reads = previous;
        }
        // Keeps the content below the system bars.
        view.setFitsSystemWindows(true);
        this.activity.setContentView(view);
        for (Object holder : this.shown) {
            ((StateHolder) holder).observers.add(this);
        }
    }
}
