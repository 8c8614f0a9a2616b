// Stand-in for Nature's Aura's de.ellpeck.naturesaura.items.ModItems: holds only the members this mod calls.
package de.ellpeck.naturesaura.items;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModItems {
    public static final Item AURA_CACHE = register("aura_cache", new ItemAuraCache(new Item.Properties().stacksTo(1), 400000));
    public static final Item AURA_TROVE = register("aura_trove", new ItemAuraCache(new Item.Properties().stacksTo(1), 1200000));
    public static final Item EYE = register("eye", new Item(new Item.Properties().stacksTo(1)));
    public static final Item EYE_IMPROVED = register("eye_improved", new Item(new Item.Properties().stacksTo(1)));

    private ModItems() {
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("naturesaura", path), item);
        return item;
    }
}
