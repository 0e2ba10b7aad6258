package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import studio.brarera.wandaradio.R;
import studio.brarera.wandaradio.RadioApplication;
import studio.brarera.wandaradio.database.AppDatabase;
import studio.brarera.wandaradio.ui.AppProfileActivity;
import studio.brarera.wandaradio.ui.ErrorsActivity;
import studio.brarera.wandaradio.ui.MainActivity;
import studio.brarera.wandaradio.ui.PermissionsActivity;
import studio.brarera.wandaradio.ui.SettingsActivity;
import studio.brarera.wandaradio.ui.StationSelectionActivity;

/**
 * The screens' contents, by kind: 0 profile, 9 errors, 15 permissions, 16 settings, 18 stations,
 * and the main screen.
 */
public final class ContentBlock implements Supplier<View> {
    public static final int MAIN = 1;
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    public final int kind;
    public final RadioApplication app;
    public final Activity activity;

    public ContentBlock(int kind, RadioApplication app, Activity activity) {
        this.kind = kind;
        this.app = app;
        this.activity = activity;
    }

    public ContentBlock(MainActivity activity, RadioApplication app) {
        this(MAIN, app, activity);
    }

    @Override
    public View get() {
        LinearLayout column = column(this.activity);
        switch (this.kind) {
            case 0:
                profile(column);
                break;
            case 9:
                errors(column);
                break;
            case 15:
                PermissionsActivity permissions = (PermissionsActivity) this.activity;
                text(column, "Permissions", 28);
                launcherRows(column, permissions.permissionState, permissions.permissionLauncher, permissions.settingsLauncher);
                break;
            case 16:
                settings(column);
                break;
            case 18:
                stations(column);
                break;
            default:
                main(column);
        }
        return scroll(column);
    }

    public void main(LinearLayout column) {
        MainActivity main = (MainActivity) this.activity;
        MainViewModel viewModel = main.getViewModel();
        text(column, (String) main.titleState.getValue(), 28);
        text(column, (String) main.subtitleState.getValue(), 16);
        long sleepLeft = (Long) main.sleepTick.getValue();
        if (sleepLeft > 0) {
            text(column, String.format("Sleep in %d:%02d", sleepLeft / 60000, sleepLeft / 1000 % 60), 16);
        }
        boolean playing = viewModel.isPlaying();
        button(column, playing ? "Stop" : "Play", v -> {
            if (playing) {
                viewModel.stop();
            } else {
                viewModel.play();
            }
        });
        LinearLayout stations = row(column);
        button(stations, "Previous", v -> viewModel.previous());
        button(stations, "Next", v -> viewModel.next());
        LinearLayout sleep = row(column);
        button(sleep, "Sleep off", v -> viewModel.sleep(0));
        for (int minutes : new int[]{15, 30, 60}) {
            button(sleep, minutes + " min", v -> viewModel.sleep(minutes));
        }
        Class[] screens = {StationSelectionActivity.class, SettingsActivity.class, ErrorsActivity.class, AppProfileActivity.class};
        String[] labels = {"Stations", "Settings", "Errors", "Profile"};
        for (int i = 0; i < screens.length; i++) {
            Class screen = screens[i];
            button(column, labels[i], v -> main.startActivity(new Intent(main, screen)));
        }
    }

    public void stations(LinearLayout column) {
        RadioRepository repository = this.app.getRadioRepository();
        StationStatus status = (StationStatus) repository.statusFlow.getValue();
        List stations = (List) repository.stationsFlow.getValue();
        String activeId = repository.pickActiveStation(stations).id;
        text(column, "Stations", 28);
        text(column, status.source + " · " + status.count + " stations · " + status.excluded + " excluded · version " + status.version
                + ((Boolean) repository.loadingFlow.getValue() ? " · loading" : ""), 14);
        for (Object item : stations) {
            Station station = (Station) item;
            TextView entry = text(column, (station.id.equals(activeId) ? "● " : "") + station.displayName(this.activity)
                    + (station.frequency != null ? " · " + station.frequency : "") + "\n" + station.displayDescription(this.activity), 16);
            entry.setPadding(0, dp(this.activity, 8), 0, dp(this.activity, 8));
            entry.setOnClickListener(v -> {
                new MainViewModel(this.app).select(station.id);
                this.activity.finish();
            });
        }
    }

    public void settings(LinearLayout column) {
        SettingsActivity settings = (SettingsActivity) this.activity;
        text(column, "Settings", 28);
        launcherRows(column, settings.permissionState, settings.permissionLauncher, settings.settingsLauncher);
        SharedPreferences preferences = this.app.getSettingsStore().getPreferences();
        String[] keys = {"autostart", "headset_start", "auto_play_open"};
        String[] labels = {"Play after the phone starts", "Play when a Bluetooth device connects", "Play when the app opens"};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Switch toggle = new Switch(this.activity);
            toggle.setText(labels[i]);
            toggle.setChecked(preferences.getBoolean(key, false));
            toggle.setOnCheckedChangeListener((view, on) -> preferences.edit().putBoolean(key, on).apply());
            column.addView(toggle);
        }
        ThemeManager themes = this.app.getThemeManager();
        int mode = (Integer) themes.mode.getValue();
        text(column, "Theme", 20);
        int[] modes = {UiModeManager.MODE_NIGHT_AUTO, UiModeManager.MODE_NIGHT_NO, UiModeManager.MODE_NIGHT_YES};
        String[] names = {"System", "Light", "Dark"};
        LinearLayout choices = row(column);
        for (int i = 0; i < modes.length; i++) {
            int choice = modes[i];
            button(choices, (choice == mode ? "● " : "") + names[i], v -> themes.setMode(choice));
        }
    }

    public void errors(LinearLayout column) {
        ErrorHistory history = (ErrorHistory) ((ErrorsActivity) this.activity).errorHistory.getValue();
        List entries = history.entries();
        text(column, "Errors", 28);
        if (entries.isEmpty()) {
            text(column, "No errors recorded.", 16);
        }
        DateFormat format = DateFormat.getDateTimeInstance();
        for (Object item : entries) {
            String[] entry = (String[]) item;
            text(column, format.format(new Date(Long.parseLong(entry[0]))) + "\n" + entry[1] + ": " + (entry.length > 2 ? entry[2] : ""), 14)
                    .setPadding(0, dp(this.activity, 8), 0, 0);
        }
    }

    public void profile(LinearLayout column) {
        text(column, this.activity.getString(R.string.app_name), 28);
        try {
            text(column, "Version " + this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName, 16);
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        AppDatabase database = (AppDatabase) this.app.stationDatabase.getValue();
        // Read so that the screen shows again after each new play.
        database.tracker.getValue();
        text(column, "Plays per station", 20);
        RadioRepository repository = this.app.getRadioRepository();
        for (Object item : database.getUsageEventDao().playsPerStation().entrySet()) {
            Map.Entry plays = (Map.Entry) item;
            String name = (String) plays.getKey();
            for (Object known : repository.defaultStations) {
                if (((Station) known).id.equals(name)) {
                    name = ((Station) known).displayName(this.activity);
                }
            }
            text(column, name + ": " + plays.getValue(), 16);
        }
    }

    // Notification and battery state, each with the button that asks for it.
    public static void permissionRows(LinearLayout column, PermissionState state, View.OnClickListener notifications, View.OnClickListener battery) {
        text(column, "Notifications: " + (state.notifications ? "allowed" : "not allowed"), 16);
        button(column, "Allow notifications", notifications);
        text(column, "Battery optimisation: " + (state.battery ? "ignored" : "active"), 16);
        button(column, "Open battery settings", battery);
    }

    // The rows of a screen that asks through its own launchers.
    public static void launcherRows(LinearLayout column, StateHolder state, ResultLauncher permissionLauncher, ResultLauncher settingsLauncher) {
        permissionRows(column, (PermissionState) state.getValue(),
                v -> permissionLauncher.launch(new String[]{POST_NOTIFICATIONS}),
                v -> settingsLauncher.launch(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")));
    }

    public static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    public static LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        parent.addView(row);
        return row;
    }

    public static View scroll(LinearLayout column) {
        ScrollView scroll = new ScrollView(column.getContext());
        scroll.addView(column);
        return scroll;
    }

    public static TextView text(LinearLayout parent, String text, float sizeSp) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        parent.addView(view);
        return view;
    }

    public static Button button(LinearLayout parent, String label, View.OnClickListener onClick) {
        Button button = new Button(parent.getContext());
        button.setText(label);
        button.setOnClickListener(onClick);
        if (parent.getOrientation() == LinearLayout.HORIZONTAL) {
            // Buttons in a row share its width.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        parent.addView(button);
        return button;
    }

    public static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
