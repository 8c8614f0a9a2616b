/*
 * Replaces RedemptionPotion's tooltip and name through Mixin. The overwritten m_7373_ shows two
 * redemptionPotion lines when Screen.m_96638_() is true and only the holdShift line otherwise, and
 * keeps none of the original text. m_7626_ returns one fixed translatable name.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.RedemptionPotion;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(RedemptionPotion.class)
public class RedemptionPotionMixin extends Item {

    /**
     * Needed because Item has no no-argument constructor; Mixin does not apply it to
     * RedemptionPotion.
     */
    public RedemptionPotionMixin(Properties pProperties) {
        super(pProperties);
    }

    /**
     * tooltip
     */
    @OnlyIn(Dist.CLIENT)
    @Overwrite
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {

        // Unlike the scroll overwrites, neither branch adds a leading void line, so the text
        // starts directly under the name.
        if (Screen.m_96638_()) {

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.redemptionPotion1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.redemptionPotion2");

        } else {

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");

        }

    }

    /**
     * The name comes from one fixed key under this mod's namespace, whatever the stack holds.
     */
    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {

        return Component.m_237115_("item.covenant_of_the_seven.redemption_potion");
    }
}
