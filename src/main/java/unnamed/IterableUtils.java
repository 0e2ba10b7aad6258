package unnamed;

import java.util.Collection;

public final class IterableUtils {

    public static void addAll(Iterable source, Collection target) {
        for (Object item : source) {
            target.add(item);
        }
    }
}
