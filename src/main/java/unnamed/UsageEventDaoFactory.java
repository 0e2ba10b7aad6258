package unnamed;

import java.util.function.Supplier;

public final class UsageEventDaoFactory implements Supplier {
    public final int kind;
    public final p72 database;

    public UsageEventDaoFactory(int kind, p72 database) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public Object get() {
        return new UsageEventDao(this.database);
    }
}
