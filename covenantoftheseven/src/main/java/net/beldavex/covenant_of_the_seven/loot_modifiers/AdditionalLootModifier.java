/*
 * Adds a bonus item to chosen built-in loot tables after they roll. doApply compares the queried
 * table id with three BuiltInLootTables constants and, after a draw from Utils.random, appends one
 * extra stack to the generated list. CODEC builds the modifier from its conditions, and codec()
 * hands it back so ModLootModifiers can register it under loot_additional.
 */
package net.beldavex.covenant_of_the_seven.loot_modifiers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.redspace.ironsspellbooks.api.util.Utils;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class AdditionalLootModifier extends LootModifier {
    /**
     * codecStart supplies only the loot conditions, so the serialized form carries no extra fields
     * and the constructor receives just that array.
     */
    public static final Codec<AdditionalLootModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst).apply(inst, AdditionalLootModifier::new));

    protected AdditionalLootModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @Override @NotNull
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        ResourceLocation lootTableId = context.getQueriedLootTableId();

        // && short-circuits, so a random value is drawn only once the id matches. If the first
        // test fails for either reason, the else-if is tried. At most one stack is added per call,
        // and the m_216332_(1,3) count is drawn only in the second branch.
        if(lootTableId.equals(BuiltInLootTables.f_78692_) && Utils.random.m_188501_() < 0.2f) generatedLoot.add(new ItemStack(ModItems.AMBROSIAL_ARBOR.get()));
        else if ((lootTableId.equals(BuiltInLootTables.f_78691_) || lootTableId.equals(BuiltInLootTables.f_78690_)) && Utils.random.m_188501_() < 0.4f) generatedLoot.add(new ItemStack(ModItems.BRIGHTEST_SCROLL.get(), Utils.random.m_216332_(1,3)));

        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
