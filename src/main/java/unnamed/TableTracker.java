/*
 * Starts at 0L and adds one per invalidate, so its value never repeats and every write notifies
 * observers.
 */
package unnamed;

import java.util.Map;

/**
 * Tracks changes to a database's tables: its value counts the writes, so a screen that reads it
 * shows again after each one.
 */
public final class TableTracker extends StateHolder {
    public final BaseDatabase database;
    public final String[] tableNames;

    public TableTracker(BaseDatabase database, Map shadowTables, Map viewTables, String... tableNames) {
        super(0L);
        this.database = database;
        this.tableNames = tableNames;
    }

    public void invalidate() {
        // The boxed Long is unboxed and incremented, and 3 becomes 4. Each call makes a new value,
        // so setValue always sees a change.
        setValue((Long) this.value + 1);
    }
}
