/*
 * mapCapacity sizes a hash map so a known number of entries fits under the default 0.75 load
 * factor. toMap copies StationEntry pairs into an insertion-ordered map of that size.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class Utils {

    // A hash map capacity that holds expectedSize entries without rehashing.
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            // Small sizes get one spare slot, so 2 gives 3.
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            // 12 gives 12 / 0.75 + 1 = 17, which HashMap rounds up to a table of 32 that holds 24
            // entries before resizing.
            return (int) (expectedSize / 0.75F + 1.0F);
        }
        // At 2^30 or more the result would leave the int range, so the largest int is used.
        return Integer.MAX_VALUE;
    }

    public static LinkedHashMap toMap(StationEntry[] entries) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(entries.length));
        for (StationEntry entry : entries) {
            // A repeated key keeps its first position but takes the later value.
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
