package unnamed;

import android.app.Activity;

public final class AppAccess {

    // Jobs launched here run on the activity's main thread.
    public static ScopeHolder coroutineScope(Activity activity) {
        return new ScopeHolder(activity::runOnUiThread);
    }
}
