// Stand-in for Minecraft's net.minecraft.world.entity.MobSpawnType: holds only the members this mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWN_EGG
}
