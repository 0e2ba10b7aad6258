/*
 * Two nulls count as equal, and a null never equals a non-null.
 */
package unnamed;

public final class Strings {

    // Null-safe equality.
    public static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
