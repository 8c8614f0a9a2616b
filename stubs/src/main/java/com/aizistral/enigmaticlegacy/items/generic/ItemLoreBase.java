// Stand-in helper for Enigmatic Legacy items whose tooltip is a run of numbered lore lines; the mod does not import it.
package com.aizistral.enigmaticlegacy.items.generic;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Tooltip: tooltip.enigmaticlegacy.&lt;loreKey&gt;1 .. &lt;loreKey&gt;&lt;lines&gt;. */
public class ItemLoreBase extends Item {
    private final String loreKey;
    private final int lines;

    public ItemLoreBase(Item.Properties properties, String loreKey, int lines) {
        super(properties);
        this.loreKey = loreKey;
        this.lines = lines;
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        for (int i = 1; i <= this.lines; i++) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy." + this.loreKey + i);
        }
    }
}
