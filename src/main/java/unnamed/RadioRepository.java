/*
 * Builds a radio station catalogue and keeps track of which station is active and which stream of
 * that station is in use. The constructor filters and labels a bundled list to make the defaults,
 * publishes them through state holders, and starts a background refresh. A refresh delivers its
 * result through applyUpdate, which swaps in the remote list under the repository lock. The active
 * station id is stored in shared preferences, and pickActiveStation re-validates it against
 * whichever list is current. Per-station stream positions in streamIndexes drive currentStreamUrl,
 * advanceStream and resetStreamIndex.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import studio.brarera.wandaradio.R;

public final class RadioRepository {
   public final PreferenceStore settings;
   /**
    * Ids in this set are dropped from the bundled list before it becomes defaultStations, so they
    * never appear unless a remote update supplies them.
    */
   public final Set hiddenStationIds;
   /**
    * Only the constructor reads this map, and only to fill in each bundled station's frequency;
    * stations from a remote update carry their own frequency.
    */
   public final Map stationFrequencies;
   /**
    * The filtered, labelled and de-duplicated bundled list. It is the fallback whenever the
    * current list is empty or a remote update leaves no enabled station.
    */
   public final ArrayList defaultStations;
   /**
    * Volatile so that the unsynchronized readers (currentStreamUrl, advanceStream,
    * next/previousStationId) see the newest list; the list is only replaced whole, in the
    * constructor or inside applyUpdate.
    */
   public volatile ArrayList stations;
   /**
    * Holds the published station list; applyUpdate pushes each new merged list here after
    * assigning the stations field.
    */
   public final MutableStateHolder stationsState;
   public final StateFlowWrapper stationsFlow;
   /**
    * Holds a StationStatus with the source kind, station count, excluded count, version and update
    * time of the last list applied.
    */
   public final MutableStateHolder statusState;
   public final StateFlowWrapper statusFlow;
   /**
    * Starts as FALSE.
    */
   public final MutableStateHolder loadingState;
   public final StateFlowWrapper loadingFlow;
   public final LocalStationSource localSource;
   public final ScopeHolder scope;
   /**
    * Station id to the index of the URL in use within that station's streamUrls; a missing entry
    * means index 0.
    */
   public final LinkedHashMap streamIndexes;

   public RadioRepository(PreferenceStore settings, Context context) {
      this.settings = settings;
      this.hiddenStationIds = Sets.of("radio_877", "radio_88", "zoom_radio", "radio_ucr", "radio_2", "onda_brava", "planet_1075", "bbn_espanol", "radio_ucr_am", "radio_puntarenas", "radio_u", "guanacaste_fm", "real_rock", "radio_disney", "radio_nacional", "la_mejor");
      // Station id to its dial frequency label
      this.stationFrequencies = Utils.toMap(new StationEntry[]{
         new StationEntry("radio_877", "87.7 FM"),
         new StationEntry("radio_88", "88.7 FM"),
         new StationEntry("crc_891", "89.1 FM"),
         new StationEntry("besame", "89.9 FM"),
         new StationEntry("la_caliente", "90.7 FM"),
         new StationEntry("radio_puntarenas", "91.1 FM"),
         new StationEntry("teletica_radio", "91.5 FM"),
         new StationEntry("on_radio_jaco", "91.7 FM"),
         new StationEntry("zoom_radio", "91.9 FM"),
         new StationEntry("columbia_stereo", "92.7 FM"),
         new StationEntry("radio_fides", "93.1 FM"),
         new StationEntry("monumental", "93.5 FM"),
         new StationEntry("radio_reloj", "94.3 FM"),
         new StationEntry("zeta_fm", "95.1 FM"),
         new StationEntry("jazz_955", "95.5 FM"),
         new StationEntry("radio_ucr", "96.7 FM / 870 AM"),
         new StationEntry("faro_del_caribe", "97.1 FM / 1080 AM"),
         new StationEntry("radio_musical", "97.5 FM"),
         new StationEntry("iq_radio", "97.9 FM"),
         new StationEntry("radio_casino", "98.3 FM"),
         new StationEntry("radio_columbia", "98.7 FM"),
         new StationEntry("la_mejor", "99.1 FM"),
         new StationEntry("radio_2", "99.5 FM"),
         new StationEntry("azul_999", "99.9 FM"),
         new StationEntry("radio_maria_orig", "100.7 FM"),
         new StationEntry("radio_disney", "101.1 FM"),
         new StationEntry("radio_nacional", "101.5 FM"),
         new StationEntry("radio_u", "101.9 FM"),
         new StationEntry("exa_fm", "102.7 FM"),
         new StationEntry("vox_fm", "102.9 FM"),
         new StationEntry("best_fm", "103.5 FM"),
         new StationEntry("los_40", "104.3 FM"),
         new StationEntry("radio_hit", "104.7 FM"),
         new StationEntry("radio_omega", "105.1 FM"),
         new StationEntry("ok_radio", "105.5 FM"),
         new StationEntry("urbano_106", "105.9 FM"),
         new StationEntry("planet_1075", "107.5 FM"),
         new StationEntry("avance_radio", "107.5 FM"),
         new StationEntry("dabar_radio", "Online"),
         new StationEntry("mcc_radio", "Online")});
      // Each bundled station starts with null name, description and frequency; only resource ids
      // and stream URLs are set here, and the frequency is attached further down.
      Iterable bundled = Lists.of(
         new Station("radio_877", R.string.station_radio_877_name, R.string.station_radio_877_desc, Lists.single("https://stream.zeno.fm/b5r4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_88", R.string.station_radio_88_name, R.string.station_radio_88_desc, Lists.single("https://stream.zeno.fm/z1m4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("crc_891", R.string.station_crc_891_name, R.string.station_crc_891_desc, Lists.single("https://playerservices.streamtheworld.com/api/livestream-redirect/CRC_89_1AAC.aac"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("besame", R.string.station_besame_name, R.string.station_besame_desc, Lists.of("https://stream.zeno.fm/4gpwnpt4sfnvv.aac", "https://mdstrm.com/audio/5a7b1e63a8da282c34d65445/icecast.audio"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("la_caliente", R.string.station_la_caliente_name, R.string.station_la_caliente_desc, Lists.of("https://mmradio-lb.mmlabs.mx/calientecr", "http://rtvhd.net:9942/;stream/1"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("teletica_radio", R.string.station_teletica_radio_name, R.string.station_teletica_radio_desc, Lists.of("https://g2qd375ol7an-hls-live.5centscdn.com/Radio/eae835e83c0494a376229f254f7d3392.sdp/chunks.m3u8", "http://190.7.192.162:8007/play/s11"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("on_radio_jaco", R.string.station_on_radio_jaco_name, R.string.station_on_radio_jaco_desc, Lists.single("https://usa5.usastreams.com:8000/Onradio"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("zoom_radio", R.string.station_zoom_radio_name, R.string.station_zoom_radio_desc, Lists.single("https://stream.zeno.fm/u1m4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("columbia_stereo", R.string.station_columbia_stereo_name, R.string.station_columbia_stereo_desc, Lists.of("https://s5.radio.co/sca838cc60/listen", "http://rtvhd.net:9942/;stream/1"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_fides", R.string.station_radio_fides_name, R.string.station_radio_fides_desc, Lists.single("http://centova.hostingtico.com:8023"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("monumental", R.string.station_monumental_name, R.string.station_monumental_desc, Lists.single("https://mdstrm.com/audio/62d81ca6a459e4082203c95b/icecast.audio"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_reloj", R.string.station_radio_reloj_name, R.string.station_radio_reloj_desc, Lists.of("https://stream.zeno.fm/tkg8252zw8quv", "https://audio1stream.com/8154/stream"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("zeta_fm", R.string.station_zeta_fm_name, R.string.station_zeta_fm_desc, Lists.of("http://rtvhd.net:9946/;", "http://rtvhd.net:9942/;stream/1"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("jazz_955", R.string.station_jazz_955_name, R.string.station_jazz_955_desc, Lists.single("https://streaming.radio.co/s36bd2a451/listen"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_ucr", R.string.station_radio_ucr_name, R.string.station_radio_ucr_desc, Lists.single("https://stream.zeno.fm/8m2848rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("faro_del_caribe", R.string.station_faro_del_caribe_name, R.string.station_faro_del_caribe_desc, Lists.single("https://sp.unoredcdn.net/8032/stream"), R.drawable.ic_radio, R.color.vibrant_sleep, null, null, null),
         new Station("radio_musical", R.string.station_radio_musical_name, R.string.station_radio_musical_desc, Lists.single("https://live.turadio.stream:7005/stream?type=http&nocache=596"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("iq_radio", R.string.station_iq_radio_name, R.string.station_iq_radio_desc, Lists.of("http://rtvhd.net:9942/;", "http://rtvhd.net:9942/;stream/1"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_casino", R.string.station_radio_casino_name, R.string.station_radio_casino_desc, Lists.single("https://host.rowrigo.com/listen/radiocasino/radiocasino"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_columbia", R.string.station_radio_columbia_name, R.string.station_radio_columbia_desc, Lists.of("https://s2.radio.co/s83b86382e/listen", "https://stream.zeno.fm/pp8f79bu44zuv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("la_mejor", R.string.station_la_mejor_name, R.string.station_la_mejor_desc, Lists.single("https://live.myradioserver.net:7566/"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_2", R.string.station_radio_2_name, R.string.station_radio_2_desc, Lists.single("https://stream.zeno.fm/p8f79bu44zuv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("azul_999", R.string.station_azul_999_name, R.string.station_azul_999_desc, Lists.single("https://playerservices.streamtheworld.com/api/livestream-redirect/CRC_999AAC.aac"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_maria_orig", R.string.station_radio_maria_orig_name, R.string.station_radio_maria_orig_desc, Lists.single("http://dreamsiteradiocp2.com:8044/stream"), R.drawable.ic_radio, R.color.vibrant_back, null, null, null),
         new Station("radio_disney", R.string.station_radio_disney_name, R.string.station_radio_disney_desc, Lists.of("https://ic.streann.com/disneycostarica", "https://mdstrm.com/audio/5a7b1e63a8da282c34d65445/icecast.audio"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_nacional", R.string.station_radio_nacional_name, R.string.station_radio_nacional_desc, Lists.of("https://dispatcher.rndfnk.com/crtve/rne1/main/mp3/high", "https://icecast.sinart.go.cr/nacional"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("exa_fm", R.string.station_exa_fm_name, R.string.station_exa_fm_desc, Lists.of("https://stream.zeno.fm/0dqffefm21zuv", "https://mdstrm.com/audio/5a7b1e63a8da282c34d65445/icecast.audio"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("vox_fm", R.string.station_vox_fm_name, R.string.station_vox_fm_desc, Lists.of("http://rtvhd.net:9946/;", "http://rtvhd.net:9942/;stream/1"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("best_fm", R.string.station_best_fm_name, R.string.station_best_fm_desc, Lists.of("https://stream.zeno.fm/0dqffefm21zuv", "https://mdstrm.com/audio/67377bb4b95cc90e1002a0fc/icecast.audio"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("los_40", R.string.station_los_40_name, R.string.station_los_40_desc, Lists.single("https://mdstrm.com/audio/67377bb4b95cc90e1002a0fc/icecast.audio"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("onda_brava", R.string.station_onda_brava_name, R.string.station_onda_brava_desc, Lists.single("https://stream.zeno.fm/r9m4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_hit", R.string.station_radio_hit_name, R.string.station_radio_hit_desc, Lists.single("https://live.turadio.stream:7004/stream?type=http&nocache=596"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_omega", R.string.station_radio_omega_name, R.string.station_radio_omega_desc, Lists.of("https://c7.radioboss.fm:18003/stream", "http://c7.radioboss.fm:8003/stream"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("ok_radio", R.string.station_ok_radio_name, R.string.station_ok_radio_desc, Lists.of("https://sonicpanel.zonaradio.net/8050/stream", "http://rtvhd.net:9942/;stream/1"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("urbano_106", R.string.station_urbano_106_name, R.string.station_urbano_106_desc, Lists.of("https://usa18.fastcast4u.com/proxy/rmoohhrw?mp=/1", "http://s27.myradiostream.com:4236/"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("planet_1075", R.string.station_planet_1075_name, R.string.station_planet_1075_desc, Lists.single("https://stream20.usastreams.com/8094/stream"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("bbn_espanol", R.string.station_bbn_espanol_name, R.string.station_bbn_espanol_desc, Lists.single("https://streams.radiomast.io/475ebed1-595e-4717-b888-64fe8fc6b09f"), R.drawable.ic_radio, R.color.power_blue_deep, null, null, null),
         new Station("radio_ucr_am", R.string.station_radio_ucr_name, R.string.station_radio_ucr_desc, Lists.single("https://stream.zeno.fm/2p5o67vbu44uv"), R.drawable.ic_radio, R.color.power_blue_deep, null, null, null),
         new Station("avance_radio", R.string.station_avance_radio_name, R.string.station_avance_radio_desc, Lists.single("https://radios.solumedia.com:6512/;"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("dabar_radio", R.string.station_dabar_radio_name, R.string.station_dabar_radio_desc, Lists.single("https://a1.asurahosting.com:8720/radio.mp3"), R.drawable.ic_radio, R.color.vibrant_settings, null, null, null),
         new Station("mcc_radio", R.string.station_mcc_radio_name, R.string.station_mcc_radio_desc, Lists.of("https://stream-178.zeno.fm/ufd5gasyvn0tv", "https://stream.zeno.fm/ufd5gasyvn0tv"), R.drawable.ic_radio, R.color.status_idle, null, null, null),
         new Station("radio_puntarenas", R.string.station_radio_puntarenas_name, R.string.station_radio_puntarenas_desc, Lists.single("https://stream.zeno.fm/p9m4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("radio_u", R.string.station_radio_u_name, R.string.station_radio_u_desc, Lists.single("https://stream.zeno.fm/u1m4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("guanacaste_fm", R.string.station_guanacaste_fm_name, R.string.station_guanacaste_fm_desc, Lists.single("https://stream.zeno.fm/g1m4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null),
         new Station("real_rock", R.string.station_real_rock_name, R.string.station_real_rock_desc, Lists.single("https://stream.zeno.fm/r1m4o8rwb80uv"), R.drawable.ic_radio, R.color.vibrant_theme, null, null, null));
      // First pass: keep, in order, only the stations whose id is not in hiddenStationIds.
      ArrayList visible = new ArrayList();
      Iterator bundledIterator = bundled.iterator();

      while(bundledIterator.hasNext()) {
         Object item = bundledIterator.next();
         Station station = (Station)item;
         if (!this.hiddenStationIds.contains(station.id)) {
            visible.add(item);
         }
      }

      // Attach the frequency label to each visible station
      ArrayList labeled = new ArrayList(CollectionUtils.collectionSizeOrDefault(visible));
      // Indexed loop over the filtered list; each station is copied with its frequency from
      // stationFrequencies, and every other field is kept as is.
      int visibleCount = visible.size();
      int visibleIndex = 0;

      while(visibleIndex < visibleCount) {
         Station station = (Station)visible.get(visibleIndex);
         visibleIndex++;
         // An id missing from stationFrequencies gets a null frequency.
         String frequency = (String)this.stationFrequencies.get(station.id);
         labeled.add(new Station(station.id, station.nameRes, station.descriptionRes, station.streamUrls, station.iconRes, station.colorRes, station.name, station.description, frequency));
      }

      // Keep only the first station for each id
      HashSet seenIds = new HashSet();
      ArrayList unique = new ArrayList();
      int labeledCount = labeled.size();
      int labeledIndex = 0;

      while(labeledIndex < labeledCount) {
         Object item = labeled.get(labeledIndex);
         labeledIndex++;
         if (seenIds.add(((Station)item).id)) {
            unique.add(item);
         }
      }

      // From here on, defaultStations must not be empty for pickActiveStation's fallback to have
      // something to choose from.
      this.defaultStations = unique;
      this.stations = this.defaultStations;
      this.stationsState = StateFlows.create(this.stations);
      this.stationsFlow = new StateFlowWrapper(this.stationsState);
      // The initial status reports the bundled source with the default count; the remaining
      // counters and times start at zero.
      this.statusState = StateFlows.create(new StationStatus(SourceType.Bundled, this.stations.size(), 0, 0L, 0L));
      this.statusFlow = new StateFlowWrapper(this.statusState);
      this.loadingState = StateFlows.create(Boolean.FALSE);
      this.loadingFlow = new StateFlowWrapper(this.loadingState);
      this.localSource = new LocalStationSource(context);
      // Background work (the station refresh) runs on its own thread.
      this.scope = new ScopeHolder(Executors.newSingleThreadExecutor());
      // Called before the refresh starts so that a valid active id is stored in preferences from
      // the start; if none is stored, one is picked at random and saved.
      this.pickActiveStation(this.stations);
      // Starts the refresh on the single-thread scope; its result is expected to reach
      // applyUpdate, which takes the repository lock.
      Coroutines.launch(this.scope, null, new RefreshStationsAction(this, this.localSource, false, null), 3);
      // Assigned after the refresh is launched; every method that uses it is an instance or static
      // method called later on the finished repository.
      this.streamIndexes = new LinkedHashMap();
   }

   // Replaces the station list with the enabled remote stations, falling back to the bundled ones
   public static final void applyUpdate(RadioRepository repository, StationUpdate update) {
      // The lock makes the list swap, both state updates and the active-station check one step, so
      // two updates cannot interleave their stations and status.
      synchronized (repository) {
         // Index the bundled stations by id so that a remote station with a known id can reuse its
         // name, description, icon and colour resources.
         ArrayList defaults = repository.defaultStations;
         int capacity = Utils.mapCapacity(CollectionUtils.collectionSizeOrDefault(defaults));
         // The map's capacity is never below 16.
         LinkedHashMap defaultsById = new LinkedHashMap(capacity < 16 ? 16 : capacity);
         int defaultsCount = defaults.size();
         int defaultsIndex = 0;

         while(defaultsIndex < defaultsCount) {
            Object item = defaults.get(defaultsIndex);
            defaultsIndex++;
            defaultsById.put(((Station)item).id, item);
         }

         // Ids disabled explicitly by the update; ids of remote entries whose enabled flag is
         // false are gathered next and joined to them.
         Set disabledIds = update.disabledIds;
         ArrayList disabledRemote = new ArrayList();

         for (Object item : update.remoteStations) {
            if (!((RemoteStation)item).enabled) {
               disabledRemote.add(item);
            }
         }

         ArrayList disabledRemoteIds = new ArrayList(CollectionUtils.collectionSizeOrDefault(disabledRemote));
         int disabledCount = disabledRemote.size();
         int disabledIndex = 0;

         while(disabledIndex < disabledCount) {
            Object item = disabledRemote.get(disabledIndex);
            disabledIndex++;
            disabledRemoteIds.add(((RemoteStation)item).id);
         }

         // excludedIds is the union of both sources. A remote entry marked enabled is still
         // dropped if its id is in disabledIds, and the same set later filters the bundled
         // fallback.
         int excludedCapacity = Utils.mapCapacity(disabledIds.size() + disabledRemoteIds.size());
         LinkedHashSet excludedIds = new LinkedHashSet(excludedCapacity);
         excludedIds.addAll(disabledIds);
         IterableUtils.addAll(disabledRemoteIds, excludedIds);
         ArrayList enabledRemote = new ArrayList();

         // Remote order is kept. For example, remotes [a enabled, b disabled, c enabled] with
         // disabledIds {c} give excludedIds {c, b} and leave only a.
         for (Object item : update.remoteStations) {
            RemoteStation remote = (RemoteStation)item;
            if (remote.enabled && !excludedIds.contains(remote.id)) {
               enabledRemote.add(item);
            }
         }

         ArrayList merged = new ArrayList(CollectionUtils.collectionSizeOrDefault(enabledRemote));
         int enabledCount = enabledRemote.size();
         int enabledIndex = 0;

         // The name, description, stream URLs and frequency always come from the remote entry.
         // Resources come from the bundled station with the same id, or from fixed ones when the
         // id is unknown.
         while(enabledIndex < enabledCount) {
            RemoteStation remote = (RemoteStation)enabledRemote.get(enabledIndex);
            enabledIndex++;
            Station known = (Station)defaultsById.get(remote.id);
            merged.add(new Station(remote.id, known != null ? known.nameRes : R.string.app_name,
                  known != null ? known.descriptionRes : R.string.station_crc_891_desc, remote.streamUrls, known != null ? known.iconRes : R.drawable.ic_radio,
                  known != null ? known.colorRes : R.color.vibrant_theme, remote.name, remote.description, remote.frequency));
         }

         // When no remote station survives, the bundled defaults are used instead, minus any
         // excluded id; if the defaults are all excluded, the list stays empty.
         if (merged.isEmpty()) {
            ArrayList fallback = repository.defaultStations;
            merged = new ArrayList();
            int fallbackCount = fallback.size();
            int fallbackIndex = 0;

            while(fallbackIndex < fallbackCount) {
               Object item = fallback.get(fallbackIndex);
               fallbackIndex++;
               if (!excludedIds.contains(((Station)item).id)) {
                  merged.add(item);
               }
            }
         }

         // The field is set before the state is published, so a collector that reads stations
         // after the update sees the same list.
         repository.stations = merged;
         repository.stationsState.updateState(null, merged);
         // The excluded count is the size of the union set, so an id that is both in disabledIds
         // and disabled remotely counts once.
         StationStatus status = new StationStatus(update.fromCache ? SourceType.Cache : SourceType.Remote, merged.size(), excludedIds.size(), update.version, update.updatedAt);
         repository.statusState.updateState(null, status);
         // Re-validates the stored active id against the new list; if that station is gone, a
         // random one from the list (or from the defaults if it is empty) is chosen and saved.
         repository.pickActiveStation(merged);
      }
   }

   /**
    * Returns the URL at the active station's saved stream index, or index 0 if none is saved. An
    * index past the end falls back to the last URL, and an empty string is returned when the
    * active id is not in the current list.
    */
   public static String currentStreamUrl(RadioRepository repository) {
      // pickActiveStation may save a new active id as a side effect; when stations is empty the id
      // comes from the defaults, the lookup below then fails, and the result is "".
      String activeId = repository.pickActiveStation(repository.stations).id;
      ArrayList stations = repository.stations;
      int count = stations.size();
      int streamIndex = 0;
      int index = 0;
      Station station = null;

      while(index < count) {
         Station candidate = (Station)stations.get(index);
         index++;
         if (Strings.same(candidate.id, activeId)) {
            station = candidate;
            break;
         }
      }

      if (station == null) {
         return "";
      } else {
         Integer saved = (Integer)repository.streamIndexes.get(activeId);
         if (saved != null) {
            streamIndex = saved;
         }

         List urls = station.streamUrls;
         // With URLs [u0, u1] and a saved index of 5, 5 < 2 fails and u1 is returned.
         return (String)(streamIndex < urls.size() ? urls.get(streamIndex) : ListUtils.last(urls));
      }
   }

   // Moves the active station to its next stream URL, if there is one
   public static boolean advanceStream(RadioRepository repository) {
      // Finds the active station the same way currentStreamUrl does, so both work on the same
      // station and index entry.
      String activeId = repository.pickActiveStation(repository.stations).id;
      ArrayList stations = repository.stations;
      int count = stations.size();
      int index = 0;
      Station station = null;

      while(index < count) {
         Station candidate = (Station)stations.get(index);
         index++;
         if (Strings.same(candidate.id, activeId)) {
            station = candidate;
            break;
         }
      }

      if (station != null) {
         Integer saved = (Integer)repository.streamIndexes.get(activeId);
         // Steps one past the saved index. With two URLs and nothing saved, next is 1 and is
         // stored (true); on the next call next is 2, nothing changes, and false tells the caller
         // there is no stream left to try.
         int next = (saved != null ? saved.intValue() : 0) + 1;
         if (next < station.streamUrls.size()) {
            repository.streamIndexes.put(activeId, next);
            return true;
         }
      }

      // Also reached when the active id is not in the current list.
      return false;
   }

   /**
    * Returns the station whose id matches the stored active id. It has a side effect: when no
    * station matches, it picks a random one and saves its id, so later calls return that same
    * station.
    */
   public final Station pickActiveStation(List list) {
      // An empty list is replaced by the defaults, so the lookup and random pick always work on
      // the bundled stations in that case.
      if (list.isEmpty()) {
         list = this.defaultStations;
      }

      PreferenceStore settings = this.settings;
      SharedPreferences preferences = settings.getPreferences();
      String activeId = "";
      // The empty-string default matches no station id below, so a first run ends in a random
      // pick.
      String stored = preferences.getString("active_station_id", "");
      if (stored != null) {
         activeId = stored;
      }

      Iterator iterator = list.iterator();
      Station found = null;

      while(iterator.hasNext()) {
         Station candidate = (Station)iterator.next();
         if (Strings.same(candidate.id, activeId)) {
            found = candidate;
            break;
         }
      }

      if (found != null) {
         return found;
      } else {
         // No stored station in the list: pick one at random and remember it
         int size = list.size();
         // The index is drawn from 0 to size - 1 of whichever list is in use here, possibly the
         // defaults.
         Station picked = (Station)list.get(Randoms.provider.get().nextInt(size));
         settings.saveActiveStationId(picked.id);
         return picked;
      }
   }

   /**
    * Returns the id of the station after the active one in the current list, wrapping to the first
    * after the last.
    */
   public final String nextStationId() {
      Station active = this.pickActiveStation(this.stations);
      ArrayList stations = this.stations;
      // An empty list falls back to the defaults, as pickActiveStation does.
      if (stations.isEmpty()) {
         stations = this.defaultStations;
      }
      int count = stations.size();
      int position = 0;
      int index = 0;

      // The loop leaves position at the active station's index, or at -1 when it is not in the
      // list; after the increment that makes a missing station lead to index 0.
      while(true) {
         if (index >= count) {
            position = -1;
            break;
         }

         Station candidate = (Station)stations.get(index);
         index++;
         if (Strings.same(candidate.id, active.id)) {
            break;
         }

         position++;
      }

      position++;
      // This wraps past the end: with 5 stations and the active one at index 4, (4 + 1) % 5 = 0.
      // The list read once above is used throughout, so a refresh meanwhile cannot shorten it.
      int nextPosition = position % stations.size();
      return ((Station)stations.get(nextPosition)).id;
   }

   /**
    * Returns the id of the station before the active one in the current list, wrapping to the last
    * before the first.
    */
   public final String previousStationId() {
      Station active = this.pickActiveStation(this.stations);
      ArrayList stations = this.stations;
      // An empty list falls back to the defaults, as pickActiveStation does.
      if (stations.isEmpty()) {
         stations = this.defaultStations;
      }
      int count = stations.size();
      int position = 0;
      int index = 0;

      // Same search as nextStationId: position ends as the active station's index, or -1 if it is
      // absent.
      while(true) {
         if (index >= count) {
            position = -1;
            break;
         }

         Station candidate = (Station)stations.get(index);
         index++;
         if (Strings.same(candidate.id, active.id)) {
            break;
         }

         position++;
      }

      position--;
      // Active at index 0 gives -1, which maps to the last index; an active station that is not
      // found gives -2, which also maps to the last station.
      int previousPosition = position < 0 ? stations.size() - 1 : position;
      return ((Station)stations.get(previousPosition)).id;
   }

   /**
    * A null id resets the active station. Storing 0 makes currentStreamUrl return that station's
    * first URL again, and lets advanceStream step through the URLs anew.
    */
   public final void resetStreamIndex(String stationId) {
      String id = stationId == null ? this.pickActiveStation(this.stations).id : stationId;
      this.streamIndexes.put(id, 0);
   }
}
