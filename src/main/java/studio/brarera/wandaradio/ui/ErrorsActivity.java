/*
 * Shows a themed Compose screen and keeps a value that the constructor builds from a LazyValue
 * over ProviderFactory(12).
 */
package studio.brarera.wandaradio.ui;

import android.os.Bundle;

import studio.brarera.wandaradio.RadioApplication;

import unnamed.BaseActivity;
import unnamed.ComposeHost;
import unnamed.ComposedBlock;
import unnamed.ContentBlock;
import unnamed.LazyValue;
import unnamed.ProviderFactory;

public final class ErrorsActivity extends BaseActivity {
    /**
     * Public and final, and created with the activity before onCreate runs, so the composed
     * content can reach it.
     */
    public final LazyValue errorHistory;

    public ErrorsActivity() {
        ProviderFactory provider = new ProviderFactory(12);
        errorHistory = new LazyValue(provider);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final RadioApplication instance = RadioApplication.instance;
        // The theme is applied before super.onCreate; unlike the other screens here, this one does
        // not enable edge-to-edge.
        instance.getThemeManager().applyTheme();
        super.onCreate(savedInstanceState);
        ContentBlock content = new ContentBlock(9, instance, this);
        ComposeHost.setContent(this, new ComposedBlock(1584458346, content, true));
    }
}
