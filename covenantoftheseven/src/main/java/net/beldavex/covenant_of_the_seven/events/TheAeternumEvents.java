/*
 * Adds the holder's armor and armor toughness to melee damage dealt with The Aeternum in the main
 * hand. It only applies while the virtue ring is worn and the player's virtuous fraction is at
 * least 0.995.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class TheAeternumEvents {
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event){

        if (event.getEntity().level().isClientSide) return;

        // Only hits where the player is the direct entity count, so projectiles the player fired
        // are excluded.
        if(!(event.getSource().getDirectEntity() instanceof  Player player )) return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        ItemStack heldItem = player.getMainHandItem();

        // The double negative is true only when the main hand holds The Aeternum.
        if (!(heldItem.isEmpty() || heldItem.getItem() != ModItems.THE_AETERNUM.get())) {

            if (ModUtils.getVirtuousFraction(player) < 0.995) return;

            // For example, 20 armor and 8 toughness turn a 7-damage hit into 35.
            event.setAmount(event.getAmount() + (float) (player.getAttributeValue(Attributes.ARMOR) + player.getAttributeValue(Attributes.ARMOR_TOUGHNESS)));
        }
    }
}
