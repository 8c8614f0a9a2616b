/*
 * Defines a cursed curio item, built with one affinity string, whose tooltip shows a boost
 * percentage from CommonConfig.CURSE_MULTIPLIER. When the stack is the one the viewer has
 * equipped, the tooltip also shows that percentage scaled by the holder's curse amount. canEquip
 * allows wearing only alongside the Enigmatic Legacy cursed ring and a worthiness check. The
 * tooltip method picks one of two text layouts, and getAttributesTooltip suppresses attribute
 * lines.
 */
package net.beldavex.covenant_of_the_seven.item.curse;

import com.aizistral.enigmaticlegacy.api.items.IBindable;
import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class BlasphemyItem extends Item implements ICurioItem, ICursed, IBindable, Vanishable {

    /**
     * Fixed at construction and passed through Component.m_237115_ as the last format argument of
     * the blasphemy and lp_reduction2 lines, so each instance can name a different affinity.
     */
    protected final String affinityComponent;

    public BlasphemyItem(String affinityComponent, Item.Properties properties) {
        // Every instance gets Rarity.EPIC plus the other property calls on the caller's Properties
        // before it reaches Item.
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_());
        this.affinityComponent = affinityComponent;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // When the entity's f_19797_ is 0, equipping is always allowed. Otherwise only a Player
        // who wears the cursed ring and passes isTheWorthyOne may equip it, and any non-player
        // entity is refused.
        if (slotContext.entity().f_19797_ == 0) return true;
        else return slotContext.entity() instanceof Player player &&
                SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) &&
                SuperpositionHandler.isTheWorthyOne(player);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // The base figure is this value times ten, truncated to int: a multiplier of 2.5 shows as
        // 25%, and 0.37 as 3%.
        double spellPowerBoost = CommonConfig.CURSE_MULTIPLIER.get();

        // When Screen.m_96638_() is true, the detailed lines with the base percentage are shown;
        // otherwise the warning and lp_reduction lines, the holdShift prompt and the worthy-ones
        // notice are shown.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blasphemy", ChatFormatting.GOLD, ((int)(spellPowerBoost*10)) + "%", Component.m_237115_(this.affinityComponent));
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.cursed_scroll4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.cursed_scroll5");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blasphemy_warning1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blasphemy_warning2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blasphemy_warning3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.lp_reduction1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.lp_reduction2", ChatFormatting.GOLD, Component.m_237115_(this.affinityComponent));
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.indicateWorthyOnesOnly(list);
        }

        // Compares by reference, so only the exact stack object returned as the curio stack for
        // Minecraft.m_91087_().f_91074_ gets the live figure; an identical item elsewhere does
        // not.
        if (Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.getCurioStack(Minecraft.m_91087_().f_91074_, this) == stack) {
            int curseAmount = SuperpositionHandler.getCurseAmount(Minecraft.m_91087_().f_91074_);

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.cursed_scroll6");
            // Multiplies by the curse amount before truncating: a multiplier of 2.5 with a curse
            // amount of 4 gives 2.5*10.0*4 = 100, shown as 100%, and a curse amount of 0 shows 0%.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blasphemy", ChatFormatting.GOLD, ((int)(spellPowerBoost*10.0*curseAmount)) + "%", Component.m_237115_(this.affinityComponent));
        }

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.indicateCursedOnesOnly(list);
    }

    public String getAffinityComponent() {
        return this.affinityComponent;
    }

    /**
     * Empties the supplied list in place and returns that same list, so nothing that was in it
     * remains.
     */
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        tooltips.clear();
        return tooltips;
    }
}
