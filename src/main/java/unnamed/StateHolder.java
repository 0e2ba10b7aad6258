/*
 * Holds one value and a set of Runnable observers. setValue replaces the value and runs each
 * observer in turn, but skips everything when the new value equals the old. The field is volatile,
 * so a read on another thread sees the latest write. The copy-on-write set lets an observer remove
 * itself while it is being notified.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A value that screens and jobs observe. Observers run on the thread that changes it.
 */
public class StateHolder {
    public volatile Object value;
    public final CopyOnWriteArraySet observers = new CopyOnWriteArraySet();

    public StateHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        // A screen being built shows again when this changes.
        ComposeHost.track(this);
        return this.value;
    }

    public void setValue(Object value) {
        // Equality by Strings.same, so setting 5L over 5L notifies nobody.
        if (Strings.same(this.value, value)) {
            return;
        }
        this.value = value;
        // Iterates a snapshot, so observers added or removed during this loop don't change this
        // round.
        for (Object observer : this.observers) {
            ((Runnable) observer).run();
        }
    }

    // Runs the observer now and after each change.
    public void collect(Runnable observer) {
        // It is a set, so collecting the same observer twice adds it once, though it still runs on
        // each call.
        this.observers.add(observer);
        observer.run();
    }
}
