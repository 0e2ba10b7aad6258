/*
 * Concrete database with one table, usage_events, that supplies the hooks its base class asks for:
 * no automatic migrations or migration specs, a table tracker, an open helper, and the DAO through
 * a LazyValue holder.
 */
package studio.brarera.wandaradio.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppDatabaseOpenHelper;
import unnamed.DatabaseOpenHelper;
import unnamed.LazyValue;
import unnamed.TableTracker;
import unnamed.UsageEventDao;
import unnamed.UsageEventDaoFactory;

public final class AppDatabase_Impl extends AppDatabase {

    public final LazyValue usageEventDao;

    public AppDatabase_Impl() {
        this.usageEventDao = new LazyValue(new UsageEventDaoFactory(3, this));
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap specs) {
        return new ArrayList<>();
    }

    @Override
    public final TableTracker createTableTracker() {
        // Both maps stay empty because usage_events has no shadow tables or views to follow.
        LinkedHashMap shadowTables = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        return new TableTracker(this, shadowTables, viewTables, "usage_events");
    }

    @Override
    public final DatabaseOpenHelper createOpenHelper() {
        return new AppDatabaseOpenHelper(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverters() {
        LinkedHashMap converters = new LinkedHashMap();
        // The DAO is listed with an empty list, so it declares no type converters.
        converters.put(UsageEventDao.class, Collections.emptyList());
        return converters;
    }

    @Override
    public final UsageEventDao getUsageEventDao() {
        return (UsageEventDao) this.usageEventDao.getValue();
    }
}
