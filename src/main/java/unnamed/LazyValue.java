package unnamed;

import java.util.function.Supplier;

// Computes its value once, on first use, under a lock.
public class LazyValue {
    public final Supplier initializer;
    public Object value;
    public boolean initialized;

    public LazyValue(Supplier initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (!this.initialized) {
            this.value = this.initializer.get();
            this.initialized = true;
        }
        return this.value;
    }
}
