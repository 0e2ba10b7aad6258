/*
 * The result of parsing a list: the remote entries, the disabled ids, the version, the update time
 * and whether it came from the cache. RefreshStationsAction gets it from LocalStationSource and
 * passes it to RadioRepository.applyUpdate.
 */
package unnamed;

import java.util.List;
import java.util.Set;

// A remote station list, from the network or from its cached copy.
public final class StationUpdate {
    public final List remoteStations;
    public final Set disabledIds;
    public final long version;
    public final long updatedAt;
    public final boolean fromCache;

    public StationUpdate(List remoteStations, Set disabledIds, long version, long updatedAt, boolean fromCache) {
        this.remoteStations = remoteStations;
        this.disabledIds = disabledIds;
        this.version = version;
        this.updatedAt = updatedAt;
        this.fromCache = fromCache;
    }
}
