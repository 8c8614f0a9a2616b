// Stand-in for Minecraft Forge's net.minecraftforge.common.loot.LootModifier: holds only the members this mod calls.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

// A loot modifier that runs doApply only when all its conditions hold.
public abstract class LootModifier implements IGlobalLootModifier {
    // The "conditions" array. No condition types are known to this stand-in, so only an empty array is accepted.
    private static final Codec<LootItemCondition[]> CONDITIONS_CODEC = LootModifier::decodeConditions;

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    // The shared first field of every loot modifier codec: codecStart(inst).apply(inst, Modifier::new).
    protected static <T extends LootModifier> RecordCodecBuilder.P1<T, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    private static LootItemCondition[] decodeConditions(JsonElement json) {
        if (!json.isJsonArray()) {
            throw new JsonParseException("Loot modifier conditions must be an array: " + json);
        }
        for (JsonElement element : json.getAsJsonArray()) {
            String type = element.isJsonObject() && element.getAsJsonObject().has("condition")
                    ? element.getAsJsonObject().get("condition").getAsString() : String.valueOf(element);
            throw new JsonParseException("Unsupported loot condition: " + type);
        }
        return new LootItemCondition[0];
    }
}
