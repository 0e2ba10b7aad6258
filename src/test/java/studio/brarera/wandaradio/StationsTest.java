/*
 * Checks how RadioRepository builds its station list. It starts from bundled stations, then
 * applies remote updates that are merged, filtered or rejected, and reuses a cached copy on the
 * next start. The tests also cover stepping through stations and stream URLs. Updates are applied
 * directly through the repository's static helpers, so the list and status can be checked without
 * a network. The exception is the refresh test, which serves a stub file over a local HTTP server.
 * The active station is kept in the settings store, which the repository reads for next, previous
 * and the current stream.
 */
package studio.brarera.wandaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RadioRepository;
import unnamed.RefreshStationsAction;
import unnamed.RemoteStation;
import unnamed.SourceType;
import unnamed.Station;
import unnamed.StationStatus;
import unnamed.StationUpdate;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    private final RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();
    private RadioRepository repository;

    @Before
    public void setUp() throws Exception {
        this.repository = this.app.getRadioRepository();
        // Its own refresh finds no server at stations_url.
        Ui.settle(this.repository);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // The list is untyped, so each element is cast to Station.
        for (Object station : this.repository.stations) {
            ids.add(((Station) station).id);
        }
        return ids;
    }

    private void activate(String id) {
        this.app.getSettingsStore().saveActiveStationId(id);
    }

    private static RemoteStation remote(String id, boolean enabled) {
        return new RemoteStation(id, enabled, id.toUpperCase(), null, "1 FM", Collections.singletonList("http://" + id));
    }

    @Test
    public void bundledListDropsHiddenIdsLabelsAndPicksAnActiveStation() {
        // The same list object, not a copy, shows that no update has replaced the bundled list.
        assertSame(this.repository.defaultStations, this.repository.stations);
        assertEquals(29, ids().size());
        // This id is left out of the 29, so the bundled list is filtered by hidden ids.
        assertFalse(ids().contains("radio_877"));
        assertEquals("crc_891", ids().get(0));
        assertEquals("89.1 FM", ((Station) this.repository.stations.get(0)).frequency);
        assertEquals(SourceType.Bundled, ((StationStatus) this.repository.statusFlow.getValue()).source);
        assertTrue(ids().contains(this.app.getSettingsStore().getPreferences().getString("active_station_id", "")));
    }

    @Test
    public void updateKeepsEnabledRemoteStationsOrFallsBackToBundledOnes() {
        // Three remote entries: one enabled, one disabled, and one enabled but named in the
        // exclusion set. Only the first survives, so count is 1 and excluded is 2.
        RadioRepository.applyUpdate(this.repository, new StationUpdate(Arrays.asList(remote("crc_891", true), remote("new_fm", false),
                remote("besame", true)), Collections.singleton("besame"), 3, 9, false));
        assertEquals(Arrays.asList("crc_891"), ids());
        Station merged = (Station) this.repository.stations.get(0);
        // The name comes from the remote entry, while the string resource still comes from the
        // bundled station with the same id.
        assertEquals("CRC_891", merged.name);
        assertEquals(R.string.station_crc_891_name, merged.nameRes);
        StationStatus status = (StationStatus) this.repository.statusFlow.getValue();
        assertEquals(SourceType.Remote, status.source);
        assertEquals(1, status.count);
        assertEquals(2, status.excluded);
        // The active id ends up on the only station left.
        assertEquals("crc_891", this.app.getSettingsStore().getPreferences().getString("active_station_id", ""));

        // Its one entry is disabled, which leaves no remote station. The bundled list comes back
        // minus the station this update disables, 28 in all, and the final true shows up in the
        // status as the cache source.
        RadioRepository.applyUpdate(this.repository, new StationUpdate(Arrays.asList(remote("crc_891", false)), Collections.emptySet(), 4, 9, true));
        assertEquals(28, ids().size());
        assertFalse(ids().contains("crc_891"));
        assertEquals(SourceType.Cache, ((StationStatus) this.repository.statusFlow.getValue()).source);
    }

    @Test
    public void nextAndPreviousWrapAround() {
        // mcc_radio is taken to be last in the list, so next wraps to the first, and previous from
        // the first wraps back to it.
        activate("mcc_radio");
        assertEquals("crc_891", this.repository.nextStationId());
        activate("crc_891");
        assertEquals("mcc_radio", this.repository.previousStationId());
        assertEquals("besame", this.repository.nextStationId());
    }

    @Test
    public void streamFallbackMovesThroughTheUrlsAndResets() {
        activate("besame");
        String first = RadioRepository.currentStreamUrl(this.repository);
        assertEquals("https://stream.zeno.fm/4gpwnpt4sfnvv.aac", first);
        // Returns true while a further URL exists. At the last one it returns false and the index
        // stays put.
        assertTrue(RadioRepository.advanceStream(this.repository));
        String second = RadioRepository.currentStreamUrl(this.repository);
        assertEquals("https://mdstrm.com/audio/5a7b1e63a8da282c34d65445/icecast.audio", second);
        assertFalse(RadioRepository.advanceStream(this.repository));
        assertEquals(second, RadioRepository.currentStreamUrl(this.repository));
        // Resetting goes back to the first URL.
        this.repository.resetStreamIndex(null);
        assertEquals(first, RadioRepository.currentStreamUrl(this.repository));
    }

    @Test
    public void refreshAppliesTheServedListAndCachesIt() throws Exception {
        byte[] body = Files.readAllBytes(Paths.get("stubs/stations.json"));
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        // Binding to loopback keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stations.json", exchange -> {
            // The length is known up front, so the response is sent with that fixed content
            // length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            this.repository.localSource.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stations.json";
            // run() executes the refresh on this thread, so its results are in place when it
            // returns. The server is stopped only after that.
            new RefreshStationsAction(this.repository, this.repository.localSource, false, null).run();
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList("crc_891", "nueva_onda"), ids());
        StationStatus status = (StationStatus) this.repository.statusFlow.getValue();
        assertEquals(SourceType.Remote, status.source);
        // The version and the exclusion count are those of the stub file, and loading is cleared
        // once the refresh ends.
        assertEquals(2L, status.version);
        assertEquals(2, status.excluded);
        assertFalse((Boolean) this.repository.loadingFlow.getValue());

        // A new start shows the cached list while the server is gone.
        this.repository = new RadioRepository(this.app.getSettingsStore(), this.app);
        Ui.settle(this.repository);
        assertEquals(Arrays.asList("crc_891", "nueva_onda"), ids());
        assertEquals(SourceType.Cache, ((StationStatus) this.repository.statusFlow.getValue()).source);
    }
}
