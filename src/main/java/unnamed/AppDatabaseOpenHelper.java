package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class AppDatabaseOpenHelper extends DatabaseOpenHelper {

    public AppDatabaseOpenHelper(BaseDatabase database) {
        super(database.context, "wanda_radio.db", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE usage_events (id INTEGER PRIMARY KEY AUTOINCREMENT, station_id TEXT NOT NULL, played_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
