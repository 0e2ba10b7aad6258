/*
 * A key-value pair that Utils.toMap turns into one map entry.
 */
package unnamed;

// One station id and its dial frequency label.
public final class StationEntry {
    public final String key;
    public final String value;

    public StationEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
