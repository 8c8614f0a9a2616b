// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.registries.EnigmaticSounds: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds, with enigmaticlegacy:&lt;name&gt; ids. */
public class EnigmaticSounds {
    public static final SoundEvent CHARGED_ON = create("charged_on");
    public static final SoundEvent CHARGED_OFF = create("charged_off");

    private static SoundEvent create(String name) {
        return SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", name));
    }
}
