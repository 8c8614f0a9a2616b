// Stand-in for Minecraft's net.minecraft.world.item.Items: holds only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla items the mod names; each registers itself in the item registry under its id. */
public class Items {
    /** air: what an empty stack holds */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties()));

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item);
        return item;
    }
}
