/*
 * Kind 1 goes through AppDatabase.lock, so every call returns the same database. Kinds 2 and 3
 * build a new ErrorHistory or PreferenceStore on each call, and any other kind a new
 * RadioRepository.
 */
package unnamed;

import java.util.function.Supplier;

import studio.brarera.wandaradio.RadioApplication;
import studio.brarera.wandaradio.database.AppDatabase;

// Makes the application's stores, by kind.
public final class ValueFactory implements Supplier {
    public final RadioApplication app;
    public final int kind;

    public ValueFactory(RadioApplication app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 1:
                return AppDatabase.lock.getInstance(this.app);
            case 2:
                return new ErrorHistory(this.app);
            case 3:
                return new PreferenceStore(this.app);
            default:
                // The repository is given the app's settings store, so getSettingsStore must
                // already work when this kind is asked for.
                return new RadioRepository(this.app.getSettingsStore(), this.app);
        }
    }
}
