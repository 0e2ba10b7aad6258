package unnamed;

import android.view.View;

import java.util.function.Supplier;

// A screen's content: content.get() builds its views.
public final class ComposedBlock {
    public final int key;
    public final Supplier<View> content;
    public final boolean tracked;

    public ComposedBlock(int key, Supplier<View> content, boolean tracked) {
        this.key = key;
        this.content = content;
        this.tracked = tracked;
    }
}
