/*
 * Defines a curio that can only be equipped while the virtue ring is worn. Its tooltip describes
 * attack bonuses derived from the attribute values f_22284_ and f_22285_, scaled by two
 * CommonConfig multipliers. When the hovered stack is the exact instance equipped on the client
 * player, it adds live values computed from that player's attributes. The attribute tooltip lines
 * are emptied so only this text appears.
 */
package net.beldavex.covenant_of_the_seven.item;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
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

public class DivineScrollItem extends Item implements ICurioItem, IVirtue {
    public DivineScrollItem(Properties properties) {super(properties.m_41497_(Rarity.EPIC).m_41487_(1));}

    /**
     * Non-players and players without the VIRTUE_RING curio can't equip it.
     */
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return (slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()));
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Both multipliers are re-read on every tooltip build and shown raw in the detailed lines.
        double attackArmorModifier = CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR.get();
        double attackArmorToughnessModifier = CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS.get();

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // The detailed form lists two multiplier sections and a closing line; the short form gives
        // a two-line summary, a void line and the holdShift hint.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll1", ChatFormatting.WHITE, attackArmorModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll3");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll4", ChatFormatting.WHITE, attackArmorToughnessModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll6");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll12");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll10");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll11");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }

        if (Minecraft.m_91087_().f_91074_ != null) {
            // Identity comparison: only the equipped instance itself gets live numbers, not a
            // matching copy elsewhere.
            if (SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll7");


                // Without the ring, both live values below are forced to 0.
                boolean hasRequired = SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.VIRTUE_RING.get());

                // The attribute value times the multiplier is truncated by the int cast and shown
                // with a literal ".0"; e.g. 15 × 0.3 = 4.5 shows as "4.0", unlike the one-decimal
                // rounding the Benediction charm uses.
                int attackArmor = hasRequired ? (int) (Minecraft.m_91087_().f_91074_.m_21133_(Attributes.f_22284_) * attackArmorModifier) : 0;
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll8", ChatFormatting.WHITE, attackArmor + ".0");

                // Same truncation for f_22285_ with the toughness multiplier, so any scaled value
                // under 1 shows as "0.0".
                int attackArmorToughness = hasRequired ? (int) (Minecraft.m_91087_().f_91074_.m_21133_(Attributes.f_22285_) * attackArmorToughnessModifier) : 0;
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll9", ChatFormatting.WHITE, attackArmorToughness + ".0");
            }
        }

        // These closing lines are added in every case, after any live section.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }

    /**
     * Returns the caller's list emptied, hiding all attribute lines for this item.
     */
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        tooltips.clear();
        return tooltips;
    }
}
