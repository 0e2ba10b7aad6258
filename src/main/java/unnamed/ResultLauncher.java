/*
 * Pairs an activity, a request code, a contract and a callback. launch passes the input to the
 * contract with this launcher's request code. launch itself never calls the callback.
 */
package unnamed;

import android.app.Activity;

import java.util.function.Consumer;

public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final ResultContract contract;
    public final Consumer callback;

    public ResultLauncher(Activity activity, int requestCode, ResultContract contract, Consumer callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        this.contract.start(this.activity, this.requestCode, input);
    }
}
