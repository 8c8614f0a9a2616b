// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent: holds only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    /**
     * Keeps only the id; the game's SoundEvent also carries its hearing range.
     */
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return m_262824_(location);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
