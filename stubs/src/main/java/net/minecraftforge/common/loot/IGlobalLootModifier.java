// Stand-in for Minecraft Forge's net.minecraftforge.common.loot.IGlobalLootModifier: holds only the members this mod calls.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

// Changes the loot of every loot table roll; made from data/<ns>/loot_modifiers/*.json by its codec.
public interface IGlobalLootModifier {
    // Returns the loot to use (may be the same list, changed in place).
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    // The codec registered for this modifier's "type".
    Codec<? extends IGlobalLootModifier> codec();
}
