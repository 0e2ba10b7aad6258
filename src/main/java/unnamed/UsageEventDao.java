/*
 * Reads and writes the usage_events table through the database's open helper. insertPlay adds one
 * row per play and bumps the table tracker. playsPerStation groups the rows into a count per
 * station.
 */
package unnamed;

import android.database.Cursor;

import java.util.LinkedHashMap;

// Plays of stations, in usage_events.
public final class UsageEventDao {
    public final BaseDatabase database;

    public UsageEventDao(BaseDatabase database) {
        this.database = database;
    }

    public void insertPlay(String stationId, long playedAt) {
        // The id and time are passed as bound arguments, not joined into the SQL text.
        this.database.openHelper.getWritableDatabase().execSQL("INSERT INTO usage_events (station_id, played_at) VALUES (?, ?)", new Object[]{stationId, playedAt});
        // Called after the insert, so a screen redrawn by the tracker reads the new row.
        this.database.tracker.invalidate();
    }

    // Station id to its number of plays, most first.
    public LinkedHashMap playsPerStation() {
        LinkedHashMap plays = new LinkedHashMap();
        // Ties in count are broken by station id, so the order stays fixed. Three plays give
        // besame 2, then crc_891 1.
        Cursor cursor = this.database.openHelper.getReadableDatabase().rawQuery("SELECT station_id, COUNT(*) AS plays FROM usage_events GROUP BY station_id ORDER BY plays DESC, station_id", null);
        try {
            while (cursor.moveToNext()) {
                plays.put(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            // Closed in finally, so a failing read still releases the cursor.
            cursor.close();
        }
        return plays;
    }
}
