/*
 * Defines a curio item that only a Player already wearing the VIRTUE_RING curio may equip, except
 * while the wearer's f_19797_ is zero, and builds its client tooltip. canEquip is the only
 * gameplay hook here. m_7373_ appends localized lines to the list it is given, choosing a longer
 * or shorter set by the result of Screen.m_96638_().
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

public class BrokenMaskItem extends Item implements ICurioItem, IVirtue {
    public BrokenMaskItem(Properties pProperties) {
        // The calls chained on pProperties run before super, so every instance gets Rarity.EPIC
        // and the argument 1 no matter what the caller passed.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // A zero f_19797_ returns true before the player or ring checks, so any entity, player or
        // not, passes while that value is zero.
        if (slotContext.entity().f_19797_ == 0) return true;
        // Otherwise the entity must be a Player and SuperpositionHandler must report a VIRTUE_RING
        // curio on it; any other entity type gets false.
        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // When true, the two broken_mask lines and the blessedOnesOnly_alt line are added; when
        // false, the holdShift key and the two-line blessedOnesOnly text are added, so the
        // restriction text differs between the two views.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.broken_mask1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.broken_mask2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }
}
