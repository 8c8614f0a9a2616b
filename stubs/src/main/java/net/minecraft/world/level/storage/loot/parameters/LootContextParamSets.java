// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: holds only the members this mod calls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
    /** chest: needs the origin, may name the entity that opened it */
    public static final LootContextParamSet f_81411_ = new LootContextParamSet(
            Set.of(LootContextParams.f_81460_),
            Set.of(LootContextParams.f_81455_));
}
