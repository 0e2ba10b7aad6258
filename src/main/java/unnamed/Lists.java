package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Lists {

    @SafeVarargs
    public static <T> List<T> of(T... items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    public static List single(Object item) {
        return Collections.singletonList(item);
    }
}
