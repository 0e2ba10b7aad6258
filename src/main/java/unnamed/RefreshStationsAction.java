/*
 * Runs one refresh of the repository's station list while its loading flag is raised. Unless
 * skipCache is set, the cached list is applied first, so something shows while the fetch runs. The
 * fetched text is then parsed, cached and applied. An IO or JSON failure ends the run with
 * whatever was last applied still shown.
 */
package unnamed;

import org.json.JSONException;

import java.io.IOException;

/**
 * Shows the cached station list, then fetches the remote one, caches it and shows it.
 */
public final class RefreshStationsAction implements Runnable {
    public final RadioRepository repository;
    public final LocalStationSource source;
    public final boolean skipCache;
    public final Object continuation;

    public RefreshStationsAction(RadioRepository repository, LocalStationSource source, boolean skipCache, Object continuation) {
        this.repository = repository;
        this.source = source;
        this.skipCache = skipCache;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        // Raised before any work, so observers see loading during both the cache read and the
        // fetch.
        this.repository.loadingState.updateState(null, Boolean.TRUE);
        try {
            if (!this.skipCache) {
                // A null result means there is no cache, and a first run then goes straight to the
                // network.
                StationUpdate cached = this.source.readCache();
                if (cached != null) {
                    RadioRepository.applyUpdate(this.repository, cached);
                }
            }
            String json = this.source.fetch();
            // Parsed before it is cached, so a bad list is never kept.
            StationUpdate update = LocalStationSource.parse(json, false);
            // The raw text is what gets cached, so a later readCache parses it again.
            this.source.saveCache(json);
            RadioRepository.applyUpdate(this.repository, update);
        } catch (IOException | JSONException e) {
            // No list to be had: what is shown stays.
        } finally {
            // In finally, so the flag is lowered after success, after a caught failure and after
            // an unchecked exception alike.
            this.repository.loadingState.updateState(null, Boolean.FALSE);
        }
    }
}
