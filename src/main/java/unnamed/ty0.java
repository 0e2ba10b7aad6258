package unnamed;

import java.util.Map;

/**
 * Tracks changes to a database's tables: its value counts the writes, so a screen that reads it
 * shows again after each one.
 */
public final class ty0 extends StateHolder {
    public final p72 database;
    public final String[] tableNames;

    public ty0(p72 database, Map shadowTables, Map viewTables, String... tableNames) {
        super(0L);
        this.database = database;
        this.tableNames = tableNames;
    }

    public void invalidate() {
        setValue((Long) this.value + 1);
    }
}
