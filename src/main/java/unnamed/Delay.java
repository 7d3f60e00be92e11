package unnamed;

/**
 * Blocks the calling thread for a while.
 */
final class Delay {

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
