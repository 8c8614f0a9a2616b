// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable: holds only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * A loot table: entries that each drop a copy of their stack with a chance. Rolling it applies
 * the global loot modifiers afterwards, like Forge does.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    /**
     * The global loot modifiers (Forge's part): each gets the rolled loot and the context and
     * returns the loot. Filled by the loader from the loot modifier data.
     */
    public static final List<BiFunction<ObjectArrayList<ItemStack>, LootContext, ObjectArrayList<ItemStack>>> GLOBAL_MODIFIERS =
            new CopyOnWriteArrayList<>();

    public record Entry(ItemStack stack, float chance) {
    }

    private final List<Entry> entries;
    @Nullable
    private ResourceLocation lootTableId;

    public LootTable(List<Entry> entries) {
        this.entries = List.copyOf(entries);
    }

    void setLootTableId(ResourceLocation id) {
        this.lootTableId = id;
    }

    /** getRandomItems */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        LootContext context = new LootContext(params);
        context.setQueriedLootTableId(lootTableId);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (Entry entry : entries) {
            if (context.getRandom().m_188501_() < entry.chance()) {
                loot.add(entry.stack().m_41777_());
            }
        }
        for (BiFunction<ObjectArrayList<ItemStack>, LootContext, ObjectArrayList<ItemStack>> modifier : GLOBAL_MODIFIERS) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        return m_287195_(params);
    }
}
