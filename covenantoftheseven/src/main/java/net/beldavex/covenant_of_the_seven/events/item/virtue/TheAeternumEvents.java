/*
 * Changes the damage a player deals when wearing the VIRTUE_RING curio and holding THE_AETERNUM.
 * It runs at LOWEST priority, so listeners at higher priorities handle the event first. A chain of
 * early returns means every guard must pass: the attacker is a Player, the damaged entity lacks
 * CONSECRATION, the held stack matches, and the virtuous fraction clears the threshold.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class TheAeternumEvents {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingDamageEvent event){
        if (event.getEntity().m_9236_().m_5776_())
            return;

        if (!(event.getSource().m_7640_() instanceof Player player))
            return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()))
            return;

        // This check looks at the damaged entity, not the attacker, so a target wearing
        // CONSECRATION keeps the incoming amount.
        if (SuperpositionHandler.hasCurio(event.getEntity(), ModItems.CONSECRATION.get()))
            return;

        ItemStack heldItem = player.m_21205_();

        if (heldItem.m_41619_() || heldItem.m_41720_() != ModItems.THE_AETERNUM.get())
            return;

        // A fraction of 0.994 returns here, while 0.995 or more goes on to the rewrite.
        if (ModUtils.getVirtuousFraction(player) < 0.995)
            return;

        // Damage is replaced by the attacker's armor plus armor toughness
        event.setAmount((float) (player.m_21133_(Attributes.f_22284_) + player.m_21133_(Attributes.f_22285_)));
    }
}
