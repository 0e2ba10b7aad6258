package unnamed;

import java.util.Collection;

public final class CollectionUtils {

    // The size of a collection, or 10 for an iterable of unknown size.
    public static int collectionSizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
