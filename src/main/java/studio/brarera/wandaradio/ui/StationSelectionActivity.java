/*
 * Shows the station selection Compose screen: it applies the theme, enables edge-to-edge drawing
 * and passes the application instance and this activity to ContentBlock.
 */
package studio.brarera.wandaradio.ui;

import android.os.Bundle;

import studio.brarera.wandaradio.RadioApplication;

import unnamed.BaseActivity;
import unnamed.ComposeHost;
import unnamed.ComposedBlock;
import unnamed.ContentBlock;
import unnamed.EdgeToEdgeSupport;

public final class StationSelectionActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final RadioApplication instance = RadioApplication.instance;
        // The theme goes first, before super.onCreate, so it is set before the base activity
        // creates its window.
        instance.getThemeManager().applyTheme();
        super.onCreate(savedInstanceState);
        EdgeToEdgeSupport.enable(this);
        ContentBlock content = new ContentBlock(18, instance, this);
        ComposeHost.setContent(this, new ComposedBlock(-1000026864, content, true));
    }
}
