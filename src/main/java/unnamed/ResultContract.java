/*
 * Starts the platform request behind a result launcher, reading the input by kind: one permission
 * name, an array of names, or an Intent for startActivityForResult. The platform returns the
 * answer under the given request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

// 0: asks for one permission, 1: for several, 2: starts a screen for its result.
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public void start(Activity activity, int requestCode, Object input) {
        switch (this.kind) {
            case 0:
                // Wrapped in a one-element array because requestPermissions takes an array.
                activity.requestPermissions(new String[]{(String) input}, requestCode);
                break;
            case 1:
                activity.requestPermissions((String[]) input, requestCode);
                break;
            default:
                // Every kind other than 0 and 1 lands here, and an input that is not an Intent
                // throws ClassCastException.
                activity.startActivityForResult((Intent) input, requestCode);
        }
    }
}
