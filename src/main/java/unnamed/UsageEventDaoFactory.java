/*
 * Makes a new UsageEventDao over the given database on each get. The DAO holds nothing but the
 * database.
 */
package unnamed;

import java.util.function.Supplier;

public final class UsageEventDaoFactory implements Supplier {
    public final int kind;
    public final BaseDatabase database;

    public UsageEventDaoFactory(int kind, BaseDatabase database) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public Object get() {
        return new UsageEventDao(this.database);
    }
}
