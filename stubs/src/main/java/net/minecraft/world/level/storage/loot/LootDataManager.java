// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootDataManager: holds only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** The server's loot tables by id. */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public void register(ResourceLocation id, LootTable table) {
        table.setLootTableId(id);
        tables.put(id, table);
    }

    /** getLootTable: the empty table for an unknown id. */
    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.EMPTY);
    }
}
