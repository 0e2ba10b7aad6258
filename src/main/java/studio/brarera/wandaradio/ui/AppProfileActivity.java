/*
 * Shows a Compose screen: it applies the app theme, enables edge-to-edge drawing and hands
 * ComposeHost a ContentBlock built with the application instance and this activity.
 */
package studio.brarera.wandaradio.ui;

import android.os.Bundle;

import studio.brarera.wandaradio.RadioApplication;

import unnamed.BaseActivity;
import unnamed.ComposeHost;
import unnamed.ComposedBlock;
import unnamed.ContentBlock;
import unnamed.EdgeToEdgeSupport;

public final class AppProfileActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final RadioApplication instance = RadioApplication.instance;
        // Runs before super.onCreate so that any theme it sets is in place before the base
        // activity builds its window.
        instance.getThemeManager().applyTheme();
        super.onCreate(savedInstanceState);
        EdgeToEdgeSupport.enable(this);
        ContentBlock content = new ContentBlock(0, instance, this);
        ComposeHost.setContent(this, new ComposedBlock(1073305648, content, true));
    }
}
