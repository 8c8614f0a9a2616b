/*
 * Defines a potion built on ItemBasePotion that undoes the Ambrosial Arbor progress. A player can
 * drink it only when ModUtils.hasConsumedAmbrosialArbor returns true for them. Drinking it on the
 * server sends the player's client a false status and resets the consumption count in the player's
 * capability. It supplies no creative tab and keeps a two-line description behind a hold-shift
 * hint.
 */
package net.beldavex.covenant_of_the_seven.item;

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
    public DamnationPotionItem(Properties properties) {
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public void onConsumed(Level level, Player player, ItemStack potion) {
        // Only a ServerPlayer on a level whose m_5776_() is false is touched; in every other case
        // consuming does nothing here.
        if (player instanceof ServerPlayer serverPlayer) {
            if (!level.m_5776_()) {
                // The false packet goes out before the reset so the client status and the server
                // count change together; if the capability is absent the reset is skipped silently
                // while the packet is still sent.
                ModMessages.sendToPlayer(new AmbrosialArborSyncPacket(false), serverPlayer);
                player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION)
                        .ifPresent(AmbrosialArborConsumption::resetCount);
            }
        }
    }

    @Override
    public boolean canDrink(Level level, Player player, ItemStack potion) {
        // Drinking is allowed exactly when the helper reports that this player has consumed the
        // arbor.
        return ModUtils.hasConsumedAmbrosialArbor(player);
    }

    @Nullable
    @Override
    public CreativeModeTab getCreativeTab() {
        // Returning null means this override places the potion in no creative tab.
        return null;
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Unlike the other items here, the short form uses the enigmaticlegacy holdShift key
        // rather than the covenant_of_the_seven one.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.damnationPotion1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.damnationPotion2");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");
        }
    }
}
