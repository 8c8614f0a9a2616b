// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: holds only the members this mod calls.
package net.minecraft.world.effect;

/** An effect with its remaining duration in ticks (-1: infinite) and amplifier (0 = level I). */
public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }
    /** getDuration */
    public int m_19557_() { return duration; }
    /** getAmplifier */
    public int m_19564_() { return amplifier; }
    /** isAmbient */
    public boolean m_19571_() { return ambient; }
    /** isVisible */
    public boolean m_19572_() { return visible; }
    /** showIcon */
    public boolean m_19575_() { return showIcon; }

    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    /**
     * update: merges a newer instance of the same effect. A higher amplifier replaces this one; the
     * same amplifier with a longer (or infinite) duration extends it. Returns whether anything changed.
     */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && !isInfiniteDuration()
                && (other.isInfiniteDuration() || other.duration > duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick passes: counts the duration down. Returns false once the effect has run out. */
    public boolean tickDown() {
        if (isInfiniteDuration()) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration);
    }
}
