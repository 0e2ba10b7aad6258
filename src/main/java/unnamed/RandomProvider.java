/*
 * Hands out the calling thread's ThreadLocalRandom, so threads don't share one generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider {

    public Random get() {
        return ThreadLocalRandom.current();
    }
}
