/*
 * Defines a single-stack EPIC potion whose drinkability comes from
 * ModUtils.hasConsumedAmbrosialArbor. On the server, drinking sends the drinker an Ambrosial Arbor
 * sync packet carrying false and resets the count held in the consumption capability. Its tooltip
 * shows either two description lines or a holdShift prompt.
 */
package net.beldavex.covenant_of_the_seven.item.curse;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.generic.ItemBasePotion;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.capabilities.AmbrosialArborConsumption;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.network.AmbrosialArborSyncPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class DamnationPotionItem extends ItemBasePotion {
    public DamnationPotionItem(Item.Properties properties) {
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public void onConsumed(Level level, Player player, ItemStack potion) {
        // Only a ServerPlayer in a level where m_5776_() is false gets past this check; in any
        // other case consuming changes nothing here.
        if (player instanceof ServerPlayer serverPlayer && !level.m_5776_()) {
            // The packet is sent even when the capability turns out to be absent, while the count
            // reset below is skipped silently in that case.
            ModMessages.sendToPlayer(new AmbrosialArborSyncPacket(false), serverPlayer);
            player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(AmbrosialArborConsumption::resetCount);
        }
    }

    @Override
    public boolean canDrink(Level level, Player player, ItemStack potion) {
        // The result is exactly what ModUtils.hasConsumedAmbrosialArbor returns for this player.
        return ModUtils.hasConsumedAmbrosialArbor(player);
    }

    @Override
    public CreativeModeTab getCreativeTab() {
        // Reports null instead of a tab.
        return null;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Screen.m_96638_() picks between the two damnationPotion lines and the single holdShift
        // prompt.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.damnationPotion1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.damnationPotion2");
        } else ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
    }

}
