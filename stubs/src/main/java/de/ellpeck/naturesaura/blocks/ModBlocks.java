// Stand-in for Nature's Aura's de.ellpeck.naturesaura.blocks.ModBlocks: holds only the members this mod calls.
package de.ellpeck.naturesaura.blocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModBlocks {
    public static final Block NATURE_ALTAR = block("nature_altar");
    public static final Block RF_CONVERTER = block("rf_converter");

    private ModBlocks() {
    }

    /** A solid block with its block item, the item registered as naturesaura:<path>. */
    private static Block block(String path) {
        Block block = new Block(false, true, 4.0F);
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("naturesaura", path),
                new BlockItem(block, new Item.Properties()));
        return block;
    }
}
