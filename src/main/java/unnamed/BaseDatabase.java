package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * The database base class: it opens its helper and the tracker of its tables once it has a context.
 */
public abstract class BaseDatabase {
    public Context context;
    public DatabaseOpenHelper openHelper;
    public TableTracker tracker;

    public void init(Context context) {
        this.context = context;
        this.openHelper = createOpenHelper();
        this.tracker = createTableTracker();
    }

    public abstract List getAutoMigrations(LinkedHashMap specs);

    public abstract TableTracker createTableTracker();

    public abstract DatabaseOpenHelper createOpenHelper();

    public abstract Set getRequiredAutoMigrationSpecs();

    public abstract LinkedHashMap getRequiredTypeConverters();
}
