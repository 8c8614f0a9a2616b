// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: holds only the members this mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    /** the particle the Serendipity Feast shows around its bearer */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("f_123748_");
}
