// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.util.Utils: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.util;

import net.minecraft.util.RandomSource;

public class Utils {
    public static final RandomSource random = RandomSource.m_216327_();

    /** Ticks as seconds text, e.g. 100 ticks with 1 decimal place gives "5.0s". */
    public static String timeFromTicks(float ticks, int decimalPlaces) {
        return String.format(java.util.Locale.ROOT, "%." + decimalPlaces + "fs", ticks / 20f);
    }
}
