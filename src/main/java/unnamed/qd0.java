package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

// The open helper that a database's c() gives.
public abstract class qd0 extends SQLiteOpenHelper {

    public qd0(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
