// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParams: holds only the members this mod calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    /** this_entity: who opened the chest */
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>("this_entity");
    /** origin: where the loot is rolled */
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>("origin");
    /** block_state */
    public static final LootContextParam<BlockState> f_81461_ = new LootContextParam<>("block_state");
    /** block_entity */
    public static final LootContextParam<Object> f_81462_ = new LootContextParam<>("block_entity");
}
