/*
 * The three origins a shown station list can have, as StationStatus.source records.
 */
package unnamed;

public enum SourceType {
    Bundled,
    Cache,
    Remote
}
