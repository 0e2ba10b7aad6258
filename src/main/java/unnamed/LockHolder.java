/*
 * Creates the one AppDatabase lazily with double-checked locking. A lock-free read returns an
 * instance that already exists. Only when it is missing does a caller take this holder's monitor,
 * check again and create it.
 */
package unnamed;

import android.content.Context;

import studio.brarera.wandaradio.database.AppDatabase;
import studio.brarera.wandaradio.database.AppDatabase_Impl;

// The lock of the one AppDatabase, and its getter.
public final class LockHolder {
    public final int kind;

    public LockHolder(int kind) {
        this.kind = kind;
    }

    public AppDatabase getInstance(Context context) {
        AppDatabase database = AppDatabase.instance;
        if (database != null) {
            return database;
        }
        // The second check inside the lock keeps two threads that both saw null from building two
        // databases.
        synchronized (this) {
            if (AppDatabase.instance == null) {
                AppDatabase_Impl created = new AppDatabase_Impl();
                // The database is handed the application context, not whatever context the caller
                // passed, such as an activity.
                created.init(context.getApplicationContext());
                AppDatabase.instance = created;
            }
            return AppDatabase.instance;
        }
    }
}
