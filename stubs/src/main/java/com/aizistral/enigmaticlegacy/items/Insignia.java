// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.Insignia: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.helpers.ItemNBTHelper;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** A curio badge that can carry a custom name in its tag ("insigniaName"). */
public class Insignia extends Item implements ICurioItem {
    public Insignia() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    /** The name stored on the stack, if any. */
    public Optional<String> getCustomName(ItemStack stack) {
        String name = ItemNBTHelper.getString(stack, "insigniaName", "");
        return name.isEmpty() ? Optional.empty() : Optional.of(name);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.insignia1");
        this.getCustomName(stack).ifPresent(name ->
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.insigniaName", null, name));
    }
}
