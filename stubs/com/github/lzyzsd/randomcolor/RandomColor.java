/*
 * Stand-in for the RandomColor library (not served by any registry here): a random opaque colour
 * on each call.
 */
package com.github.lzyzsd.randomcolor;

import java.util.Random;

public class RandomColor {
    private final Random random = new Random();

    public int randomColor() {
        // Uniform over all RGB values in this stub, unlike the library, which picks hue,
        // saturation and brightness within ranges.
        return 0xFF000000 | random.nextInt(0x1000000);
    }
}
