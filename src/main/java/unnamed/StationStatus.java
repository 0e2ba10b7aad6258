/*
 * An immutable summary of the shown list: its source, how many stations it has, how many were left
 * out, and the version and update time it carries.
 */
package unnamed;

// Where the shown station list came from, and what it holds.
public final class StationStatus {
    public final SourceType source;
    public final int count;
    public final int excluded;
    public final long version;
    public final long updatedAt;

    public StationStatus(SourceType source, int count, int excluded, long version, long updatedAt) {
        this.source = source;
        this.count = count;
        this.excluded = excluded;
        this.version = version;
        this.updatedAt = updatedAt;
    }
}
