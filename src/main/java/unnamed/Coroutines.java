package unnamed;

public final class Coroutines {

    // context and flags are kept for the callers' form; the scope decides the thread.
    public static void launch(ScopeHolder scope, Object context, Runnable job, int flags) {
        scope.executor.execute(job);
    }
}
