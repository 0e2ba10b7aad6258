/*
 * Forwards reads and subscriptions to the wrapped holder and offers no setter. getValue still goes
 * through the holder's tracking, so a screen reading through it redraws.
 */
package unnamed;

// The read-only face of a MutableStateHolder.
public final class StateFlowWrapper {
    public final MutableStateHolder state;

    public StateFlowWrapper(MutableStateHolder state) {
        this.state = state;
    }

    public Object getValue() {
        return this.state.getValue();
    }

    public void collect(Runnable observer) {
        this.state.collect(observer);
    }
}
