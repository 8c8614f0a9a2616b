// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: what the crosshair points at.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() { return location; }
}
