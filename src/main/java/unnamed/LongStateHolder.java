/*
 * A StateHolder started with a long, which is boxed to Long.
 */
package unnamed;

public final class LongStateHolder extends StateHolder {

    public LongStateHolder(long value) {
        super(value);
    }
}
