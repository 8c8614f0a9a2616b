/*
 * Defines a curio item that any player wearing the virtue ring may equip, with no
 * virtuous-fraction threshold. In the default view its tooltip adds live values read from the
 * local player, but only when the hovered stack is the exact instance that player has equipped.
 * Otherwise the tooltip is made of fixed localized lines.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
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

public class SerendipityFeastItem extends Item implements ICurioItem, IVirtue {

    public SerendipityFeastItem(Properties pProperties) {
        // Forces EPIC rarity and m_41487_(1); unlike SacramentItem it does not call m_41486_.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // A zero f_19797_ on the entity skips the ring check entirely.
        if (slotContext.entity().f_19797_ == 0) return true;
        // Only the virtue ring is checked; no virtuous-fraction requirement applies.
        return slotContext.entity() instanceof Player player && (
                SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // The detailed view ends with the alternate blessed line, while the default view ends with
        // the two-line blessed pair.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast4");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast6");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            // The == compares object identity, so only the stack returned by getCurioStack for
            // this item shows the live values; an equal copy elsewhere does not. The null check
            // comes before both the lookup and the reads below.
            if (Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast7");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast8", ChatFormatting.WHITE, Minecraft.m_91087_().f_91074_.m_36324_().m_38702_());
                // This value is cast to int before display, which drops any fraction: 4.8 shows as
                // 4.
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.serendipity_feast9", ChatFormatting.WHITE, (int) Minecraft.m_91087_().f_91074_.m_36324_().m_38722_());
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            }

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }

    }
}
