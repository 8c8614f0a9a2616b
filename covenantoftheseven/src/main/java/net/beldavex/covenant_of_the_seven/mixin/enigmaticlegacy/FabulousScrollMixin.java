/*
 * Replaces FabulousScroll's tooltip, display name and Curios rules through Mixin, and tags the
 * item with IVirtue. The overwritten m_7373_ builds the whole tooltip from translation keys and
 * picks one of two layouts by Screen.m_96638_(), so none of the original tooltip text survives.
 * m_7626_ returns a fixed translatable name under this mod's namespace. canEquip admits an entity
 * whose f_19797_ is 0, and after that only a player wearing VIRTUE_RING. getAttributesTooltip
 * empties the attribute lines that Curios passes in.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.FabulousScroll;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(FabulousScroll.class)
public class FabulousScrollMixin extends Item implements ICurioItem, IVirtue {
    /**
     * Item has no no-argument constructor, so a matching constructor has to be declared; Mixin
     * does not copy mixin-class constructors into the target.
     */
    public FabulousScrollMixin(Properties pProperties) {
        super(pProperties);
    }

    @OnlyIn(Dist.CLIENT)
    @Overwrite
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {

        // 此物品於不同處tip文本不同

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // True branch: two stat lines, then void, four descriptive lines, void, and one closing
        // line.
        if (Screen.m_96638_()) {

            // Both stat lines fill their placeholder with "150%" in white, each passed separately,
            // so changing one value leaves the other as it is.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll6", ChatFormatting.WHITE, "150%");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll7", ChatFormatting.WHITE, "150%");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll4");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll5");

        } else {

            // False branch: the alignment pair, two scroll lines, the blessed-ones pair and then
            // the holdShift line, each group separated by a void line.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment2");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll8");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.fabulousScroll9");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");

        }

    }

    /**
     * The key is fixed and the stack is not read, so every FabulousScroll stack shows the same
     * name.
     */
    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {

        return Component.m_237115_("item.covenant_of_the_seven.fabulous_scroll");
    }

    /**
     * 祭服
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {

        // 開局戴上

        if (slotContext.entity().f_19797_ == 0) {
            // As with the other virtue items, an entity whose f_19797_ is 0 passes without any
            // ring check.
            return true;
        } else {
            if (slotContext.entity() instanceof Player player) {
                // After that, a player can equip only while wearing the item returned by
                // ModItems.VIRTUE_RING.get().
                return SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
            }
            // Non-player entities are refused here.
            return false;
        }
    }

    /**
     * The caller's list is emptied in place, not copied, and that same list is returned, so the
     * scroll shows no attribute lines.
     */
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {

        tooltips.clear();

        return tooltips;
    }

}
