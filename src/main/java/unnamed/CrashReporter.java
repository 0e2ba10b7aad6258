package unnamed;

import studio.brarera.wandaradio.RadioApplication;

// Stores each uncaught exception in the error history, then hands it on.
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final RadioApplication app;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(RadioApplication app, Thread.UncaughtExceptionHandler previous) {
        this.app = app;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            ((ErrorHistory) this.app.errorHistory.getValue()).record(error.getClass().getName(), error.getMessage());
        } finally {
            if (this.previous != null) {
                this.previous.uncaughtException(thread, error);
            }
        }
    }
}
