/*
 * A thin wrapper around Context.checkSelfPermission, returning PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;

public final class Permissions {

    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
