/*
 * A StateHolder that also allows a compare-and-set through updateState.
 */
package unnamed;

public final class MutableStateHolder extends StateHolder {

    public MutableStateHolder(Object value) {
        super(value);
    }

    // A null expectation sets the value whatever it was.
    public synchronized boolean updateState(Object expected, Object value) {
        // Compared by Strings.same, so an equal value matches, not only the same object. On a
        // mismatch nothing changes.
        if (expected != null && !Strings.same(expected, this.value)) {
            return false;
        }
        setValue(value);
        return true;
    }
}
