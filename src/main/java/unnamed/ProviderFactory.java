/*
 * Supplies RadioApplication.instance, or for kind 12 the current value of its error history. Both
 * are read at the time get is called, not when the factory is made.
 */
package unnamed;

import java.util.function.Supplier;

import studio.brarera.wandaradio.RadioApplication;

// 28: the application; 12: its error history.
public final class ProviderFactory implements Supplier {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        RadioApplication app = RadioApplication.instance;
        return this.kind == 12 ? app.errorHistory.getValue() : app;
    }
}
