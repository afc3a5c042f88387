/*
 * Polls the condition on the test thread until it holds. Between polls it drains the Robolectric
 * main looper and sleeps 5 ms, and it fails with an AssertionError once 10 seconds of wall-clock
 * time pass.
 */
package jaldalix.optional.union;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds (network answers arrive from other threads). */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Draining before each poll runs the main-thread work that other threads' answers have
            // posted, so the next poll can see its effects.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
