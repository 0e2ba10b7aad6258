/*
 * Makes a new MutableStateHolder starting at the given value, which may be null.
 */
package unnamed;

public final class StateFlows {

    public static MutableStateHolder create(Object value) {
        return new MutableStateHolder(value);
    }
}
