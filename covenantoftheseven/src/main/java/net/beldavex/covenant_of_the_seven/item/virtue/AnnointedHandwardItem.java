/*
 * Defines a curio item that can be worn only alongside a VIRTUE_RING curio and otherwise adds only
 * tooltip text. canEquip enforces the ring requirement. m_7373_ appends localized lore keys in a
 * fixed order, choosing an eight-line detail layout or a short prompt according to
 * Screen.m_96638_().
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

public class AnnointedHandwardItem extends Item implements ICurioItem, IVirtue {

    public AnnointedHandwardItem(Item.Properties properties) {
        // Rarity.EPIC and 1 are applied through two chained calls on top of the caller's
        // properties before they reach Item.
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // A wearer whose f_19797_ is 0 may always equip it; the ring check is skipped in that
        // case.
        if(slotContext.entity().f_19797_ == 0)
            return true;

        // Only players qualify, and only while SuperpositionHandler finds a VIRTUE_RING among
        // their curios.
        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Leading spacer, added before the branch, so both layouts start with a void line.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // True branch: handward1 to handward8 in three groups separated by void spacers, followed
        // by the blessedOnesOnly_alt line.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward7");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.annointed_handward8");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        } else {
            // False branch shows none of the handward keys, only the holdShift prompt and the
            // two-line blessedOnesOnly notice.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }
}
