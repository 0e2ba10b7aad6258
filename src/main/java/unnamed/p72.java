package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * The database base class: c() gives its open helper, b() the tracker of its tables.
 */
public abstract class p72 {
    public Context context;
    public qd0 openHelper;
    public ty0 tracker;

    public void init(Context context) {
        this.context = context;
        this.openHelper = c();
        this.tracker = b();
    }

    public abstract List a(LinkedHashMap specs);

    public abstract ty0 b();

    public abstract qd0 c();

    public abstract Set e();

    public abstract LinkedHashMap f();
}
