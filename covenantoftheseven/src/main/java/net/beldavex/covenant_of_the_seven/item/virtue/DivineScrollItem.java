/*
 * Defines a curio item, equipable by a Player wearing VIRTUE_RING, whose tooltip reports two
 * config multipliers. For the stack the client player actually wears, it also reports two whole
 * numbers derived from that player's attributes. The multipliers are read from CommonConfig each
 * time m_7373_ runs, so config changes show on the next tooltip build. getAttributesTooltip
 * empties the attribute lines, leaving only this text.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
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
    public DivineScrollItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // A zero f_19797_ lets any entity equip it, with no player or ring check.
        if (slotContext.entity().f_19797_ == 0) return true;
        // Otherwise only a Player holding a VIRTUE_RING curio may equip it; other entities get
        // false.
        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Both multipliers are read before branching because the detailed lines and the live
        // figures further down both use them.
        double attackArmorModifier = CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR.get();
        double attackArmorToughnessModifier = CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS.get();
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // When true, the raw multipliers are shown, each in white within its own group; when
        // false, two lore lines and the holdShift prompt are shown.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll1", ChatFormatting.WHITE, attackArmorModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll4", ChatFormatting.WHITE, attackArmorToughnessModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll6");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll10");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll11");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
        // The stacks are compared with ==, so the live block appears only when the tooltip stack
        // is the very instance SuperpositionHandler finds in the client player's curios, not for
        // another copy of the item. A null client player skips the block.
        if (Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll7");
            // Without VIRTUE_RING, both figures are forced to 0 instead of being computed, even
            // though the scroll is worn.
            boolean hasRequired = SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.VIRTUE_RING.get());
            int attackArmor;
            int attackArmorToughness;
            if (hasRequired) {
                // The attribute value times the multiplier is cast to int, which drops the
                // fraction: 15.0 with 0.5 gives 7.5, stored as 7.
                attackArmor = (int) (Minecraft.m_91087_().f_91074_.m_21133_(Attributes.f_22284_) * attackArmorModifier);
                attackArmorToughness = (int) (Minecraft.m_91087_().f_91074_.m_21133_(Attributes.f_22285_) * attackArmorToughnessModifier);
            } else {
                attackArmor = 0;
                attackArmorToughness = 0;
            }
            // The int becomes text with a literal ".0" appended, so 7 prints as 7.0, and the
            // fraction lost by the cast never shows.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll8", ChatFormatting.WHITE, attackArmor + ".0");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll9", ChatFormatting.WHITE, attackArmorToughness + ".0");
        }
        // These closing lines are added in every case, after either branch and whether or not the
        // live block ran.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }

    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        // The same list is cleared and returned, so no attribute lines survive for this stack.
        tooltips.clear();
        return tooltips;
    }
}
