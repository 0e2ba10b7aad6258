package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

// The open helper that a database's createOpenHelper() gives.
public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    public DatabaseOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
