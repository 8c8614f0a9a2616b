// Stand-in for Minecraft's net.minecraft.world.item.Items: holds only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla items the mod names; each registers itself in the item registry under its id. */
public class Items {
    /** air: what an empty stack holds */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE).m_41489_(golden(4))));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41489_(golden(4))));
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(1.2F).m_38767_())));
    /** iron_axe: an attacker holding an axe disables a shield it hits (see Player.blockUsingShield) */
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().m_41503_(250)));
    /** A plain weapon and a full set of iron armor (defense, durability), for worlds that need them (not named by the mod). */
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(5.0F, new Item.Properties().stacksTo(1)));
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, 165, new Item.Properties()));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST, 6, 240, new Item.Properties()));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new ArmorItem(EquipmentSlot.LEGS, 5, 225, new Item.Properties()));
    public static final Item IRON_BOOTS = register("iron_boots", new ArmorItem(EquipmentSlot.FEET, 2, 195, new Item.Properties()));
    /** a bow and its arrows, and blue ice (the Glacial Shield's repair material) */
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item BLUE_ICE = register("blue_ice", new BlockItem(Blocks.f_50568_, new Item.Properties()));

    /** the golden apples' food: always edible */
    private static FoodProperties golden(int nutrition) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(1.2F).m_38765_().m_38767_();
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item);
        return item;
    }
}
