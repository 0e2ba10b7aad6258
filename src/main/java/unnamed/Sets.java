/*
 * Builds a read-only set that keeps the given order. A duplicate keeps the place of its first
 * occurrence.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Sets {

    public static Set of(Object... items) {
        return Collections.unmodifiableSet(new LinkedHashSet(Arrays.asList(items)));
    }
}
