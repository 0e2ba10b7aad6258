package studio.brarera.wandaradio.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

import studio.brarera.wandaradio.R;
import studio.brarera.wandaradio.RadioApplication;
import studio.brarera.wandaradio.database.AppDatabase;
import studio.brarera.wandaradio.ui.MainActivity;

import unnamed.ErrorHistory;
import unnamed.MutableStateHolder;
import unnamed.RadioRepository;
import unnamed.StateFlows;
import unnamed.Station;

/**
 * Plays the active station in the foreground, falling back through its stream URLs, and runs the
 * sleep timer.
 */
public final class RadioService extends Service {
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_SLEEP = "ACTION_SLEEP";
    public static final String EXTRA_MINUTES = "minutes";
    public static final String ACTION_SLEEP_TICK = "studio.brarera.wandaradio.SLEEP_TICK";
    public static final String EXTRA_REMAINING = "remaining_ms";
    public static final String STATE_STOPPED = "Stopped";
    public static final String STATE_CONNECTING = "Connecting";
    public static final String STATE_PLAYING = "Playing";
    public static final int NOTIFICATION_ID = 1;

    // What plays, for the screens.
    public static final MutableStateHolder playbackState = StateFlows.create(STATE_STOPPED);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable sleepTick = this::tick;
    public MediaPlayer player;
    public Station station;
    // When the sleep timer stops playback, in elapsedRealtime; 0 when none runs.
    public long sleepEnd;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PLAY.equals(action)) {
            play();
        } else if (ACTION_STOP.equals(action)) {
            stop();
        } else if (ACTION_SLEEP.equals(action)) {
            this.sleepEnd = 0;
            this.handler.removeCallbacks(this.sleepTick);
            int minutes = intent.getIntExtra(EXTRA_MINUTES, 0);
            if (minutes > 0) {
                this.sleepEnd = SystemClock.elapsedRealtime() + minutes * 60000L;
            }
            tick();
        }
        return START_NOT_STICKY;
    }

    public void play() {
        RadioApplication app = RadioApplication.instance;
        RadioRepository repository = app.getRadioRepository();
        repository.resetStreamIndex(null);
        this.station = repository.pickActiveStation(repository.stations);
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, "radio_playback_channel")
                .setSmallIcon(R.drawable.ic_radio)
                .setContentTitle(this.station.displayName(this))
                .setContentText(this.station.frequency)
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        ((AppDatabase) app.stationDatabase.getValue()).getUsageEventDao().insertPlay(this.station.id, System.currentTimeMillis());
        playStream();
    }

    public void playStream() {
        release();
        playbackState.updateState(null, STATE_CONNECTING);
        MediaPlayer player = new MediaPlayer();
        this.player = player;
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(prepared -> {
            prepared.start();
            playbackState.updateState(null, STATE_PLAYING);
        });
        player.setOnErrorListener((failed, what, extra) -> {
            streamFailed();
            return true;
        });
        try {
            player.setDataSource(RadioRepository.currentStreamUrl(RadioApplication.instance.getRadioRepository()));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            streamFailed();
        }
    }

    // Tries the station's next URL; with none left, playback stops and the failure is kept.
    public void streamFailed() {
        RadioApplication app = RadioApplication.instance;
        if (RadioRepository.advanceStream(app.getRadioRepository())) {
            playStream();
            return;
        }
        ((ErrorHistory) app.errorHistory.getValue()).record("Playback", this.station.displayName(this) + ": stream failed");
        stop();
    }

    public void stop() {
        if (this.sleepEnd != 0) {
            this.sleepEnd = 0;
            tick();
        }
        release();
        playbackState.updateState(null, STATE_STOPPED);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    // Broadcasts the time left each second, and stops playback at zero.
    public void tick() {
        long remaining = this.sleepEnd == 0 ? 0 : Math.max(0, this.sleepEnd - SystemClock.elapsedRealtime());
        sendBroadcast(new Intent(ACTION_SLEEP_TICK).setPackage(getPackageName()).putExtra(EXTRA_REMAINING, remaining));
        if (this.sleepEnd == 0) {
            return;
        }
        if (remaining == 0) {
            this.sleepEnd = 0;
            stop();
            return;
        }
        this.handler.postDelayed(this.sleepTick, 1000);
    }

    public void release() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.sleepTick);
        release();
        playbackState.updateState(null, STATE_STOPPED);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
