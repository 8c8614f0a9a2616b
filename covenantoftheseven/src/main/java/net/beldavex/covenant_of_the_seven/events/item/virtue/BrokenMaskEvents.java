/*
 * Reflects damage taken by a player wearing both the virtue ring and the broken mask back onto the
 * living entity returned by the source's m_7639_. The reflected amount is the event amount as it
 * stands when this default-priority handler runs. ConsecrationEvents runs at HIGHEST priority, so
 * a fresh damage type of 5 reflects 20, while a repeated type reflects 0.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")

public class BrokenMaskEvents {
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        var entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) {return;}
        // Sources whose m_19385_ contains either marker are not reflected. The reflected hit is
        // built as a TaggedDamageSource tagged "broken_mask".
        if (event.getSource().m_19385_().contains(".covenant.broken_mask")) {return;}
        if (event.getSource().m_19385_().contains(".covenant.sacrament")) {return;}

        if (!(entity instanceof Player player)) {return;}
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {return;}
        if (!SuperpositionHandler.hasCurio(player, ModItems.BROKEN_MASK.get())) {return;}

        if (event.getSource().m_7639_() instanceof LivingEntity targetEntity) {
            // These fields are cleared on the attacker just before the reflected m_6469_ call.
            targetEntity.f_19802_ = 0;
            targetEntity.f_20916_ = 0;
            targetEntity.f_20917_ = 0;

            targetEntity.m_6469_(new ModUtils.TaggedDamageSource(event.getSource().m_269150_(), player, player, "broken_mask"), event.getAmount());
        }
    }
}
