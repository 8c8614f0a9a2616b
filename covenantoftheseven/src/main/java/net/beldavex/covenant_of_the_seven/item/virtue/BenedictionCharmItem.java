/*
 * Defines a curio item gated on a worn VIRTUE_RING whose tooltip reports four armor-related
 * bonuses configured in CommonConfig. m_7373_ first lists the configured modifiers, doubling armor
 * and toughness when the local player wears this exact stack together with MNESTIA_RAIMENT. For
 * the worn stack only, it then computes a live value per armor slot from that piece's remaining
 * durability. getAttributesTooltip returns the passed list emptied, so no attribute lines come
 * from it.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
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

    public BenedictionCharmItem(Item.Properties properties) {
        // Rarity.EPIC and 1 are applied on top of the caller's properties before they reach Item.
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // An f_19797_ of 0 on the wearer bypasses the ring requirement and allows equipping.
        if(slotContext.entity().f_19797_ == 0)
            return true;

        // Otherwise only a player wearing a VIRTUE_RING curio may equip it.
        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // The four config values are read on every tooltip build, so a config change shows the
        // next time the tooltip is built.
        double armorModifier = CommonConfig.BENEDICTION_ARMOR.get();
        double armorToughnessModifier = CommonConfig.BENEDICTION_ARMOR_TOUGHNESS.get();
        double maxHealthModifier = CommonConfig.BENEDICTION_MAX_HEALTH.get();
        double knockbackResistanceModifier = CommonConfig.BENEDICTION_KNOCKBACK_RESISTANCE.get();
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // The modifier summary appears only when Screen.m_96638_() is true; otherwise just the
        // holdShift line is added here. The worn-stack block below is added in either case.
        if (Screen.m_96638_()) {
            // Requires a client player, the shown stack being the very instance getCurioStack
            // returns (compared with ==, not by contents), and a worn MNESTIA_RAIMENT.
            boolean hasRaiment = Minecraft.m_91087_().f_91074_ != null &&
                    SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack &&
                    SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.MNESTIA_RAIMENT.get());
            // Only armor (charm1) and toughness (charm4) are doubled when hasRaiment holds; max
            // health (charm6) and knockback resistance (charm8) always show the raw modifier.
            if (hasRaiment)
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm1", ChatFormatting.WHITE, armorModifier * 2.0D);
            else
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm1", ChatFormatting.WHITE, armorModifier);

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            if (hasRaiment)
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm4", ChatFormatting.WHITE, armorToughnessModifier * 2.0D);
            else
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

            // The charm15 and charm16 pair is shown only when the doubling above is not in effect.
            if(!hasRaiment) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm15");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm16");
            }
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }

        // The live-values block appears only when the shown stack is the exact instance worn in a
        // curio slot, whether or not Screen.m_96638_() is true.
        if(Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm10");

            // hasRequired and hasRaiment are read again here, because the shift block's hasRaiment
            // is local to that branch.
            boolean hasRequired = SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.VIRTUE_RING.get());
            boolean hasRaiment = SuperpositionHandler.hasCurio(Minecraft.m_91087_().f_91074_, ModItems.MNESTIA_RAIMENT.get());
            // 2 with the raiment, else 1. It scales armor and toughness only; the max health and
            // knockback formulas below leave it out.
            int raimentMultiplier = hasRaiment ? 2 : 1;

            ItemStack helm = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.HEAD);
            // The virtue ring is required in both cases. Without the raiment, the helmet must pass
            // m_41763_ and ModUtils.isNotUnbreakable; with it, any non-empty helmet with
            // durability (m_41776_ above 0) counts.
            // Otherwise the value is 0.0. Example with m_41773_() 50, m_41776_() 200, modifier 0.1
            // and the raiment: 100 * (1 - 50/200) * 0.1 * 2 = 15.0.
            double armor = ((!helm.m_41619_() && helm.m_41763_() && ModUtils.isNotUnbreakable(helm) && hasRequired) ||
                    (!helm.m_41619_() && helm.m_41776_() > 0 && hasRaiment && hasRequired))
                    ? (100.0D * (1.0D - (double) helm.m_41773_() / helm.m_41776_()) * armorModifier * raimentMultiplier)
                    : 0.0D;

            // String.format with "%.1f" uses the default locale, so the decimal separator can
            // differ between clients; 15.0 is shown as one decimal place.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm11", ChatFormatting.WHITE, String.format("%.1f", armor));

            // Same rule as the helmet, applied to the FEET slot with the toughness modifier. A
            // pair with m_41773_ equal to m_41776_ gives 100 * 0 = 0.0.
            ItemStack boots = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.FEET);
            double armorToughness = ((!boots.m_41619_() && boots.m_41763_() && ModUtils.isNotUnbreakable(boots) && hasRequired) ||
                    (!boots.m_41619_() && boots.m_41776_() > 0 && hasRaiment && hasRequired))
                    ? (100.0D * (1.0D - (double) boots.m_41773_() / boots.m_41776_()) * armorToughnessModifier * raimentMultiplier)
                    : 0.0D;

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm12", ChatFormatting.WHITE, String.format("%.1f", armorToughness));

            ItemStack chestplate = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.CHEST);
            // The chest piece uses the same condition but no raimentMultiplier. With m_41773_ 50,
            // m_41776_ 200 and modifier 0.1 it gives 100 * 0.75 * 0.1 = 7.5, with or without the
            // raiment.
            double maxHealth = ((!chestplate.m_41619_() && chestplate.m_41763_() && ModUtils.isNotUnbreakable(chestplate) && hasRequired) ||
                    (!chestplate.m_41619_() && chestplate.m_41776_() > 0 && hasRaiment && hasRequired))
                    ? (100.0D * (1.0D - (double) chestplate.m_41773_() / chestplate.m_41776_()) * maxHealthModifier)
                    : 0.0D;

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm13", ChatFormatting.WHITE, String.format("%.1f", maxHealth));

            ItemStack leggings = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.LEGS);
            // The LEGS slot drives the knockback figure with the knockback modifier, again without
            // the raiment factor.
            double knockbackResistance = ((!leggings.m_41619_() && leggings.m_41763_() && ModUtils.isNotUnbreakable(leggings) && hasRequired) ||
                    (!leggings.m_41619_() && leggings.m_41776_() > 0 && hasRaiment && hasRequired))
                    ? (100.0D * (1.0D - (double) leggings.m_41773_() / leggings.m_41776_()) * knockbackResistanceModifier)
                    : 0.0D;

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.benediction_charm14", ChatFormatting.WHITE, String.format("%.1f", knockbackResistance));
        }

        // The void spacer and blessedOnesOnly notice close every layout, after both the shift
        // block and the worn-stack block.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }

    /**
     * Clears the incoming list in place and returns the same instance, so any entries already in
     * it are dropped and the item adds no attribute lines.
     */
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        tooltips.clear();
        return tooltips;
    }
}
