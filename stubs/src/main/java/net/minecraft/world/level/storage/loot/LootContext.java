// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: holds only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/** One roll of a loot table: its parameters and (Forge) the id of the table being rolled. */
public class LootContext {
    private final LootParams params;
    @Nullable
    private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params) {
        this.params = params;
    }

    /** getParamOrNull */
    @Nullable
    public <T> T m_78953_(LootContextParam<T> param) {
        return params.getParamOrNull(param);
    }

    /** getLevel */
    public ServerLevel m_78952_() {
        return params.getLevel();
    }

    /** getLuck */
    public float m_78945_() {
        return params.getLuck();
    }

    public RandomSource getRandom() {
        return params.getLevel().f_46441_;
    }

    @Nullable
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }

    public void setQueriedLootTableId(@Nullable ResourceLocation id) {
        this.queriedLootTableId = id;
    }
}
