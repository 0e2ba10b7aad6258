package studio.brarera.wandaradio.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.LazyValue;
import unnamed.qd0;
import unnamed.SqliteOpenHelperFactoryImpl;
import unnamed.ty0;
import unnamed.UsageEventDao;
import unnamed.UsageEventDaoFactory;

public final class AppDatabase_Impl extends AppDatabase {

    public final LazyValue usageEventDao;

    public AppDatabase_Impl() {
        this.usageEventDao = new LazyValue(new UsageEventDaoFactory(3, this));
    }

    @Override
    public final List a(LinkedHashMap specs) {
        // Always returns a fresh empty list, whatever specs holds.
        return new ArrayList<>();
    }

    @Override
    public final ty0 b() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        // usage_events is the only table name passed, and both maps start empty.
        return new ty0(this, linkedHashMap, linkedHashMap2, "usage_events");
    }

    @Override
    public final qd0 c() {
        return new SqliteOpenHelperFactoryImpl(this);
    }

    @Override
    public final Set e() {
        // A new empty set on every call.
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap f() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // UsageEventDao is the only entry, keyed by its class.
        linkedHashMap.put(UsageEventDao.class, Collections.emptyList());
        return linkedHashMap;
    }

    @Override
    public final UsageEventDao getUsageEventDao() {
        return (UsageEventDao) this.usageEventDao.getValue();
    }
}
