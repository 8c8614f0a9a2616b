// Stand-in for Minecraft's net.minecraft.util.RandomSource: holds only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers (java.util.Random underneath). */
public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public float m_188501_() { return random.nextFloat(); }

            @Override
            public double m_188500_() { return random.nextDouble(); }

            @Override
            public int m_188503_(int bound) { return random.nextInt(bound); }

            @Override
            public void m_188584_(long seed) { random.setSeed(seed); }
        };
    }

    /** setSeed (tests seed a source to make rolls repeatable) */
    void m_188584_(long seed);

    /** nextFloat, in [0, 1) */
    float m_188501_();

    /** nextDouble, in [0, 1) */
    double m_188500_();

    /** nextInt, in [0, bound) */
    int m_188503_(int bound);

    /** nextIntBetweenInclusive, in [min, max] */
    default int m_216332_(int min, int max) {
        return min + m_188503_(max - min + 1);
    }
}
