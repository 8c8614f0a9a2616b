/*
 * Defines a curio that can only be equipped while the virtue ring is worn, with a tooltip that
 * explains four bonuses scaled by CommonConfig multipliers. When the hovered stack is the very
 * instance equipped on the client player, the tooltip also shows live values, each computed from
 * the m_41773_ to m_41776_ ratio of one armor slot. The helmet gives armor, the boots toughness,
 * the chestplate max health and the leggings knockback resistance. The default attribute tooltip
 * lines are emptied so only this custom text shows.
 */
package net.beldavex.covenant_of_the_seven.item;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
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

public class BenedictionCharmItem extends Item implements ICurioItem, IVirtue {

    /**
     * Applies EPIC rarity and m_41487_(1) on top of whatever properties the caller passed.
     */
    public BenedictionCharmItem(Properties properties) {super(properties.m_41497_(Rarity.EPIC).m_41487_(1));}

    /**
     * Equipping is refused for non-players and for players without the VIRTUE_RING curio, so the
     * ring must be worn first.
     */
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return (slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()));
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // The multipliers are read each time the tooltip is built, so the shown numbers follow the
        // current config.
        double armorModifier = CommonConfig.BENEDICTION_ARMOR.get();
        double armorToughnessModifier = CommonConfig.BENEDICTION_ARMOR_TOUGHNESS.get();
        double maxHealthModifier = CommonConfig.BENEDICTION_MAX_HEALTH.get();
        double knockbackResistanceModifier = CommonConfig.BENEDICTION_KNOCKBACK_RESISTANCE.get();

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // Each of the four detailed sections pairs a key carrying one multiplier with the shared
        // benediction_charm2 line and a section-specific line, separated by void lines.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm1", ChatFormatting.WHITE, armorModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm3");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm4", ChatFormatting.WHITE, armorToughnessModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm5");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm6", ChatFormatting.WHITE, maxHealthModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm7");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm8", ChatFormatting.WHITE, knockbackResistanceModifier);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm9");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm15");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm16");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }

        // Live values appear only when a client player exists and the curio stack found for this
        // item is the same instance being hovered (== compares identity), so an identical copy in
        // the inventory gets none.
        if (Minecraft.m_91087_().f_91074_ != null) {
            if (SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm10");

                // The ring is checked again because it may be missing even while the charm is
                // equipped; without it every live value below is 0.
                boolean hasRequired = SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.VIRTUE_RING.get());

                ItemStack helm = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.HEAD);
                // Value is 100 × (1 − m_41773_ / m_41776_) × multiplier, or 0 when the slot is
                // empty, m_41763_ is false, the piece counts as unbreakable, or the ring is
                // missing; e.g. 100 and 400 with multiplier 0.5 give 100 × 0.75 × 0.5 = 37.5.
                double armor = !helm.m_41619_() && helm.m_41763_() && ModUtils.isNotUnbreakable(helm) && hasRequired ? 100.0 * (1.0 - (double) helm.m_41773_() / (double) helm.m_41776_()) * armorModifier : 0;
                // Formatted with %.1f, so 37.5 shows as "37.5" and 12.345 as "12.3".
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm11", ChatFormatting.WHITE, String.format("%.1f", armor));

                ItemStack boots = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.FEET);
                // Same formula on the feet slot, scaled by the toughness multiplier.
                double armorToughness = !boots.m_41619_() && boots.m_41763_() && ModUtils.isNotUnbreakable(boots) && hasRequired ? 100.0 * (1.0 - (double) boots.m_41773_() / (double) boots.m_41776_()) * armorToughnessModifier : 0;
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm12", ChatFormatting.WHITE, String.format("%.1f", armorToughness));

                ItemStack chestplate = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.CHEST);
                // Same formula on the chest slot, scaled by the max health multiplier.
                double maxHealth = !chestplate.m_41619_() && chestplate.m_41763_() && ModUtils.isNotUnbreakable(chestplate) && hasRequired ? 100.0 * (1.0 - (double) chestplate.m_41773_() / (double) chestplate.m_41776_()) * maxHealthModifier : 0;
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm13", ChatFormatting.WHITE, String.format("%.1f", maxHealth));

                ItemStack leggings = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.LEGS);
                // Same formula on the legs slot, scaled by the knockback resistance multiplier.
                double knockbackResistance = !leggings.m_41619_() && leggings.m_41763_() && ModUtils.isNotUnbreakable(leggings) && hasRequired ? 100.0 * (1.0 - (double) leggings.m_41773_() / (double) leggings.m_41776_()) * knockbackResistanceModifier : 0;
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm14", ChatFormatting.WHITE, String.format("%.1f", knockbackResistance));
            }
        }

        // These closing lines are added in every case, after the description and after any live
        // section.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }

    /**
     * Empties the list it is handed and returns that same list, so no attribute lines appear for
     * this item.
     */
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        tooltips.clear();
        return tooltips;
    }
}
