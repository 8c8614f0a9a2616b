/*
 * Multiplies chest loot for players wearing the virtue ring. When a chest table is rolled for such
 * a player, doApply rolls the same table again several times, passing the player and a few copied
 * context values. It pools those results with the original drop, merges equal stacks, sorts them,
 * and writes them back into the given list. A thread-local flag spans this work, so nested rolls
 * that reach this modifier again return their loot untouched. mergeItemStacks and sortByRarity
 * each rewrite their argument in place and run in that order.
 */
package net.beldavex.covenant_of_the_seven.loot_modifiers;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class VirtueLootModifier extends LootModifier {
    // Guards against re-entry while the loot table is rolled again below
    private static final ThreadLocal<Boolean> isProcessing = ThreadLocal.withInitial(() -> false);
    public static final Codec<VirtueLootModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst).apply(inst, VirtueLootModifier::new));

    protected VirtueLootModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @Override
    @NotNull
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Inside a nested roll the flag is already true, so that loot passes through unchanged and
        // no further rolls start.
        if (isProcessing.get()) return generatedLoot;

        // The finally block clears the flag on every exit, including the early returns below, so
        // later rolls on this thread are processed again.
        try {
            isProcessing.set(true);
            ResourceLocation lootTableId = context.getQueriedLootTableId();

            Entity entity = context.m_78953_(LootContextParams.f_81455_);
            if (!(entity instanceof Player player)) return generatedLoot;

            if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return generatedLoot;
            // String.valueOf turns a null id into "null", which fails this test, so only ids
            // containing chests/ go on.
            if (!String.valueOf(lootTableId).contains("chests/")) return generatedLoot;

            LootTable lootTable = context.m_78952_().m_7654_().m_278653_().m_278676_(lootTableId);
            ObjectArrayList<ItemStack> virtueLoot = new ObjectArrayList<>();

            // The original stacks are copied in first, so the result keeps the first roll and adds
            // the extra rolls to it. Stacks for which m_41619_ is true are left out here and in
            // each reroll.
            for (ItemStack stack : generatedLoot) if (!stack.m_41619_()) virtueLoot.add(stack.m_41777_());

            // Example: with VIRTUE_LOOT at 3, a player without FABULOUS_SCROLL gets 2 extra rolls
            // and one with it gets 5. At 1 the counts are 0 and 1, and a value of 0 or less runs
            // no iterations.
            int extraRolls = SuperpositionHandler.hasCurio(player, EnigmaticItems.FABULOUS_SCROLL) ? (CommonConfig.VIRTUE_LOOT.get() * 2) - 1 : CommonConfig.VIRTUE_LOOT.get() - 1;
            for (int rollCount = 1; rollCount <= extraRolls; rollCount++) {
                LootParams.Builder paramsBuilder = new LootParams.Builder(context.m_78952_()).m_287239_(context.m_78945_());

                // The player entity is always passed on; the other three parameters are copied
                // only when the original context holds a value for them.
                paramsBuilder.m_287289_(LootContextParams.f_81455_, entity);
                if (context.m_78953_(LootContextParams.f_81460_) != null) paramsBuilder.m_287289_(LootContextParams.f_81460_, context.m_78953_(LootContextParams.f_81460_));
                if (context.m_78953_(LootContextParams.f_81461_) != null) paramsBuilder.m_287289_(LootContextParams.f_81461_, context.m_78953_(LootContextParams.f_81461_));
                if (context.m_78953_(LootContextParams.f_81462_) != null) paramsBuilder.m_287289_(LootContextParams.f_81462_, context.m_78953_(LootContextParams.f_81462_));

                LootParams newParams = paramsBuilder.m_287235_(LootContextParamSets.f_81411_);
                ObjectArrayList<ItemStack> rerolledLoot = lootTable.m_287195_(newParams);
                rerolledLoot.removeIf(ItemStack::m_41619_);
                virtueLoot.addAll(rerolledLoot);
            }

            mergeItemStacks(virtueLoot);
            sortByRarity(virtueLoot);

            // Clearing and refilling keeps the same list instance the caller passed in, and that
            // instance is what gets returned.
            generatedLoot.clear();
            generatedLoot.addAll(virtueLoot);

            return generatedLoot;
        } finally {
            isProcessing.set(false);
        }
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    /**
     * Builds a new list in which each incoming copy is first poured into earlier stacks that
     * ItemStack.m_150942_ accepts as matching, up to the m_41741_ limit; any remainder becomes a
     * new entry. Example: with a limit of 64, an existing 60 and an incoming 10 move 4, leaving 6
     * to try the next match or be appended.
     */
    private void mergeItemStacks(ObjectArrayList<ItemStack> unmergedLoot) {
        ObjectArrayList<ItemStack> mergedLoot = new ObjectArrayList<>();

        for (ItemStack currentStack : unmergedLoot) {
            if (currentStack.m_41619_()) continue;
            ItemStack stackToMerge = currentStack.m_41777_();

            for (ItemStack existingStack : mergedLoot) {
                if (!ItemStack.m_150942_(existingStack, stackToMerge)) continue;

                int maxStackSize = existingStack.m_41741_();
                int availableSpace = maxStackSize - existingStack.m_41613_();

                // Full stacks are skipped so a remainder can still fill a later matching stack.
                if (availableSpace <= 0) continue;

                int additionalItemCount = Math.min(stackToMerge.m_41613_(), availableSpace);

                existingStack.m_41769_(additionalItemCount);
                stackToMerge.m_41774_(additionalItemCount);

                if (stackToMerge.m_41619_()) break;
            }

            if (!stackToMerge.m_41619_()) mergedLoot.add(stackToMerge);
        }

        unmergedLoot.clear();
        unmergedLoot.addAll(mergedLoot);
    }

    private void sortByRarity(ObjectArrayList<ItemStack> unsortedLoot) {
        // Orders by m_41791_() ordinal from highest to lowest, then by ascending compareTo on
        // m_41778_(), so stacks that tie on the first key still get a fixed order.
        unsortedLoot.sort((itemStack1, itemStack2) -> {
            int rarityCompare = Integer.compare(itemStack2.m_41791_().ordinal(), itemStack1.m_41791_().ordinal());
            if (rarityCompare != 0) return rarityCompare;
            return (itemStack1.m_41778_()).compareTo(itemStack2.m_41778_());
        });
    }
}
