/*
 * Defines a curio item whose only behaviour beyond its base Item is an equip rule and a set of
 * localized tooltip lines. canEquip lets a player wear it only while another curio, VIRTUE_RING,
 * is worn. m_7373_ builds the tooltip as one of two layouts, chosen by Screen.m_96638_(), each
 * made of lore keys appended in order to the list passed in.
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

public class AllSeeingEyeItem extends Item implements ICurioItem, IVirtue {

    public AllSeeingEyeItem(Item.Properties properties) {
        // Rarity.EPIC and 1 are applied through two chained calls on top of whatever properties
        // the caller passed, before they reach Item.
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // When the wearer's f_19797_ is 0 the ring check is skipped and equipping is allowed; for
        // any other value the check below decides.
        if(slotContext.entity().f_19797_ == 0)
            return true;

        // Non-player wearers are refused; a player may equip it only while SuperpositionHandler
        // reports a VIRTUE_RING curio on them.
        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // The void key is added before either branch, so it always heads the tooltip.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // True branch: two detail lines, a void spacer, then the blessedOnesOnly_alt line. False
        // branch: three summary lines, the holdShift prompt and the two-line blessedOnesOnly
        // notice, with void keys between them.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.all_seeing_eye4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.all_seeing_eye5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.all_seeing_eye1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.all_seeing_eye2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.all_seeing_eye3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }
}
