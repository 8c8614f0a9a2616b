// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.registries.SoundRegistry: holds only the members this mod calls.
package io.redspace.ironsspellbooks.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The spells mod's sounds, each with its id "irons_spellbooks:<name>". */
public class SoundRegistry {
    public static final Supplier<SoundEvent> CLEANSE_CAST = sound("cleanse_cast");
    public static final Supplier<SoundEvent> ICE_BLOCK_IMPACT = sound("ice_block_impact");
    public static final Supplier<SoundEvent> LIGHTNING_WOOSH_01 = sound("lightning_woosh_01");
    public static final Supplier<SoundEvent> EARTHQUAKE_IMPACT = sound("earthquake_impact");

    private static Supplier<SoundEvent> sound(String name) {
        SoundEvent event = SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", name));
        return () -> event;
    }
}
