// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain: a mob's memories, as far as this mod erases them.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /** eraseMemory */
    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); }
}
