package studio.brarera.wandaradio.database;

import unnamed.LockHolder;
import unnamed.p72;
import unnamed.UsageEventDao;

public abstract class AppDatabase extends p72 {

    public static final LockHolder lock = new LockHolder(21);

    /**
     * volatile so a write from one thread is visible to other threads.
     */
    public static volatile AppDatabase instance;

    public abstract UsageEventDao getUsageEventDao();
}
