/*
 * Defines an eternally bound curio item. Equipping needs a Player wearing VIRTUE_RING whose
 * ModUtils.getVirtuousFraction is at least 0.995, except while f_19797_ is zero. Unequipping is
 * allowed only when the player's m_7500_() is true, and the Curios drop rule always keeps the
 * stack. The tooltip shows the client-side virtuous percentage from ClientResourceData, and
 * SuperpositionHandler.canUnequipBoundRelics decides which bound-relic line appears.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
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
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ExaltationRingItem extends Item implements ICurioItem, IVirtue {

    public ExaltationRingItem(Properties pProperties) {
        // The chained calls on pProperties give every instance Rarity.EPIC and the argument 1,
        // whatever the caller passed.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // A zero f_19797_ bypasses both the ring and the fraction checks for any entity.
        if (slotContext.entity().f_19797_ == 0) return true;
        // Both must hold: the ring is worn, and the fraction is 0.995 or more. So 0.994 is refused
        // while 0.995 passes, and non-players always fail.
        return slotContext.entity() instanceof Player player && (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) &&
                ModUtils.getVirtuousFraction(player) >= 0.995);
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Even when m_7500_() is true, the default ICurioItem.canUnequip has the final say.
        // Non-players, and players for whom m_7500_() is false, always get false.
        if (slotContext.entity() instanceof Player player && player.m_7500_()) return ICurioItem.super.canUnequip(slotContext, stack);
        return false;
    }

    @Override
    public ICurio.@NotNull DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        // ALWAYS_KEEP is returned for every damage source, looting level and hit state, so Curios
        // never drops this stack through this rule.
        return ICurio.DropRule.ALWAYS_KEEP;
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.exaltation_ring1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.exaltation_ring2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            // The fraction is scaled to a percent with one decimal: 0.9953 becomes 99.53 and
            // prints as 99.5%.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly4", ChatFormatting.WHITE, String.format("%.1f%%", ClientResourceData.getVirtuousTimePercentage() * 100.0));
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.eternallyBound1");
            // The creative variant of the second bound line is chosen only when a client player
            // exists and canUnequipBoundRelics is true for it; otherwise the enigmaticlegacy text
            // is used.
            if (Minecraft.m_91087_().f_91074_ != null && SuperpositionHandler.canUnequipBoundRelics(Minecraft.m_91087_().f_91074_)) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.eternallyBound2_creative");
            } else {
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.eternallyBound2");
            }
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
        // These closing lines follow either branch, so the blessedOnesOnly text appears in both
        // views.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
