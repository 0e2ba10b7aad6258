package unnamed;

public final class Checks {

    // A late-initialised field was read before it was set.
    public static void fail(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
