/*
 * Random helpers that create a new Random on each call.
 */
package com.beltavio.videoplayer.pro.utils;

import java.util.Random;

public class RandomUtils {
    public static boolean randomRange(int percentage) {
        Random random = new Random();
        // n runs from 1 to 99, so percentage 30 is true for 30 of the 99 values, and any
        // percentage of 99 or more is always true.
        int n = random.nextInt(99) + 1;
        return n <= percentage;
    }

    public static int getRandomInRange(int bound) {
        Random random = new Random();
        return random.nextInt(bound);
    }
}
