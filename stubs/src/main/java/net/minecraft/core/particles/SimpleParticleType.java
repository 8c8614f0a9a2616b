// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: holds only the members this mod calls.
package net.minecraft.core.particles;

/** A particle with no options of its own, known by its name. */
public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
