/*
 * Runs at HIGHEST priority, before default-priority hurt handlers such as BrokenMaskEvents. It
 * applies to a player with the virtue ring, the consecration curio and an active medallion. Each
 * damage type key is compared with the last stored one. A repeat is nullified and costs the
 * attacker 10% of m_21223_, floored at 1. A new type is quadrupled, stored, synced to the client,
 * and heals the attacker by 20% of m_21233_. So the same type twice in a row blocks the second
 * hit, but alternating types always take the quadrupled damage.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.Optional;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.network.LastDamageTypeTakenSyncPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")

public class ConsecrationEvents {
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) {return;}

        if (!entity.m_6084_()) {return;}

        if (!(entity instanceof Player player)) {return;}
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {return;}
        if (!SuperpositionHandler.hasCurio(player, ModItems.CONSECRATION.get())) {return;}
        if (!ModUtils.hasMedallionActive(player)) {return;}

        DamageSource damageSource = event.getSource();
        // A source with no resource key takes neither branch, so its damage passes through
        // unchanged and the stored type stays as it was.
        Optional<ResourceKey<DamageType>> optionalKey = damageSource.m_269150_().m_203543_();
        if (optionalKey.isPresent()) {
            // The key's location string is what gets stored and compared with
            // getLastDamageTypeTaken.
            String incomingDamageType = optionalKey.get().m_135782_().toString();
            String lastDamageType = ModUtils.getLastDamageTypeTaken(player);
            if (incomingDamageType.equals(lastDamageType)) {
                event.setAmount(0f);

                if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                    // Example: a value of 30 gives 27. A value of 1 gives 0.9, which is raised to
                    // 1, so this never takes the attacker below 1.
                    attacker.m_21153_(Math.max(1, attacker.m_21223_() - (attacker.m_21223_() * 0.1f)));
                }
            } else {
                // Example: 5 incoming becomes 20.
                event.setAmount(event.getAmount() * 4.0f);

                // The server copy is updated first, then the client is sent the same string.
                ModUtils.setLastDamageTypeTaken(player, incomingDamageType);
                ModMessages.sendToPlayer(new LastDamageTypeTakenSyncPacket(incomingDamageType), (ServerPlayer)player);

                if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                    attacker.m_5634_(attacker.m_21233_() * 0.2f);
                }
            }
        }
    }
}
