package studio.brarera.wandaradio.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.co2;
import unnamed.q42;
import unnamed.qd0;
import unnamed.SqliteOpenHelperFactoryImpl;
import unnamed.te0;
import unnamed.ty0;
import unnamed.UsageEventDao;
import unnamed.UsageEventDaoFactory;

public final class AppDatabase_Impl extends AppDatabase {

    public final co2 usageEventDao;

    public AppDatabase_Impl() {
        this.usageEventDao = new co2(new UsageEventDaoFactory(3, this));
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
        linkedHashMap.put(q42.a(UsageEventDao.class), te0.k);
        return linkedHashMap;
    }

    @Override
    public final UsageEventDao getUsageEventDao() {
        return (UsageEventDao) this.usageEventDao.getValue();
    }
}
