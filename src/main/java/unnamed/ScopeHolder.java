/*
 * A single executor, set once at construction.
 */
package unnamed;

import java.util.concurrent.Executor;

// Where launched jobs run.
public final class ScopeHolder {
    public final Executor executor;

    public ScopeHolder(Executor executor) {
        this.executor = executor;
    }
}
