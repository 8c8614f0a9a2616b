// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType: holds only the members this mod calls.
package net.minecraft.world.entity.ai.memory;

/** A named slot of a mob's Brain. */
public class MemoryModuleType<U> {
    /** ATTACK_TARGET */
    public static final MemoryModuleType<Object> f_26372_ = new MemoryModuleType<>("attack_target");
    /** ANGRY_AT */
    public static final MemoryModuleType<Object> f_26334_ = new MemoryModuleType<>("angry_at");

    private final String name;

    public MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
