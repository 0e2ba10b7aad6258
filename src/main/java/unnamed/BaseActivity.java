package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * An activity whose launchers ask for permissions or start screens for a result, and hand the
 * answer to their callback. A launcher's request code is its place in launchers.
 */
public class BaseActivity extends Activity {
    public final ArrayList launchers = new ArrayList();

    public ResultLauncher registerForResult(Consumer callback, ResultContract contract) {
        ResultLauncher launcher = new ResultLauncher(this, this.launchers.size(), contract, callback);
        this.launchers.add(launcher);
        return launcher;
    }

    // The answer is whether every permission asked for was granted.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        deliver(requestCode, granted);
    }

    // The answer is the result code.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliver(requestCode, resultCode);
    }

    public void deliver(int requestCode, Object result) {
        if (requestCode >= 0 && requestCode < this.launchers.size()) {
            ((ResultLauncher) this.launchers.get(requestCode)).callback.accept(result);
        }
    }
}
