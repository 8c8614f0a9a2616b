// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions: holds only the members this mod calls.
package io.redspace.ironsspellbooks.particle;

import net.minecraft.core.particles.ParticleOptions;

import org.joml.Vector3f;

/** A ring-shaped blast particle of a colour (RGB 0..1 each) and a scale. */
public class BlastwaveParticleOptions implements ParticleOptions {

    public BlastwaveParticleOptions(Vector3f color, float scale) {
    }
}
