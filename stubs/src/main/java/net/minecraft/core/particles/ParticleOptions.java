// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: holds only the members this mod calls.
package net.minecraft.core.particles;

/** Something that can be sent as a particle. */
public interface ParticleOptions {
}
