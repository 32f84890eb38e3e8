/*
 * Wraps Long.signum, giving -1, 0 or 1 for a long's sign.
 */
package math;

class Longs extends LongsBase {
    public Longs() {
    }

    public static int signum(long i) {
        return Long.signum(i);
    }
}
