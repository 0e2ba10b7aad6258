/*
 * Abstract database type exposing the usage-event DAO, with a shared static lock holder and a
 * volatile instance slot.
 */
package studio.brarera.wandaradio.database;

import unnamed.BaseDatabase;
import unnamed.LockHolder;
import unnamed.UsageEventDao;

public abstract class AppDatabase extends BaseDatabase {

    public static final LockHolder lock = new LockHolder(21);

    public static volatile AppDatabase instance;

    public abstract UsageEventDao getUsageEventDao();
}
