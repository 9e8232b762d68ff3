// Stand-in of the quametix engine's API: helpers that it offers beings.
package quametix.util;

import java.util.Random;

public class Util {
    private static final Random random = new Random();

    /** A random number from 0 to n-1. */
    public static int rnd(int n) {
        return random.nextInt(n);
    }

    public static void log(String text) {
        System.out.println(text);
    }
}
