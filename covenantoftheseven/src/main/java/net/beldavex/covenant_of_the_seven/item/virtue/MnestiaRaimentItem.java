/*
 * Defines an epic-rarity curio that stacks to 1, with an equip rule and a tooltip. The wearer must
 * be a Player carrying the virtue ring, unless the entity's f_19797_ is still 0. The tooltip uses
 * no config values and switches between a long description and a short hint, depending on shift.
 * Unlike the pearl, egg and harmony items, it does not override getAttributesTooltip.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class MnestiaRaimentItem extends Item implements ICurioItem, IVirtue {

    /**
     * Rarity and the stack limit are forced onto the incoming properties, so a caller cannot
     * register this item as stackable.
     */
    public MnestiaRaimentItem(Properties pProps) { super(pProps.m_41497_(Rarity.EPIC).m_41487_(1)); }

    /**
     * Returns true outright while f_19797_ is 0. After that it needs a Player match and the virtue
     * ring; non-players fail before the ring lookup.
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
    	if(slotContext.entity().f_19797_ == 0) {
    		return true;
    	}else {
	        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    	}
    }

    /**
     * Lines are added in a fixed order, so keys mnestia_raiment1 to 8 must read as one text in
     * that order. Void lines split them into groups of six and two before the blessedOnesOnly_alt
     * line.
     */
    @OnlyIn(Dist.CLIENT)

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        if(Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment7");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.mnestia_raiment8");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        } else {
            // Without shift, the hint comes first, and a void spacer and the two-part
            // blessedOnesOnly notice close the tooltip.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }

    }
}
