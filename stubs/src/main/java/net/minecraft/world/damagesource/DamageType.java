// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: holds only the members this mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage, registered under an id in the damage_type registry; msgId names its death message. */
public record DamageType(String msgId) {
}
