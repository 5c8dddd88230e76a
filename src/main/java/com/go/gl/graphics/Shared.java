package com.go.gl.graphics;

/**
 * Size helpers shared by the graphics classes.
 */
public class Shared {

    /**
     * The smallest power of two that is at least n (1 for n below 1).
     */
    public static int nextPowerOf2(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    public static boolean isPowerOf2(int n) {
        return n > 0 && (n & (n - 1)) == 0;
    }
}
