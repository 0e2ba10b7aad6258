/*
 * Does nothing on load completion, whatever the sample id or status.
 */
package unnamed;

import android.media.SoundPool;

// The click sound is ready; it plays on demand, so nothing waits for this.
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    }
}
