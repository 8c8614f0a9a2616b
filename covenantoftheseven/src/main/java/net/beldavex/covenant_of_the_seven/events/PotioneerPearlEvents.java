/*
 * While a player wears both the virtue ring and the potioneer pearl, effects that pass m_19486_
 * and have amplifier 0 become endless at the end of each server-side tick. Each such effect is
 * rebuilt with duration -1, keeping its amplifier and flags. Since -1 excludes it from the filter,
 * each effect is converted only once.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class PotioneerPearlEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        var player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.POTIONEER_PEARL.get())) return;

        Collection<MobEffectInstance> activeEffects = player.m_21220_();
        // The list holds the matches so that effects are never removed or added while the live
        // collection from m_21220_ is being iterated.
        List<MobEffectInstance> pendingInfinite = new ArrayList<>();

        // First pass: collect beneficial level I effects that are not yet infinite
        for (MobEffectInstance effectInstance : activeEffects) {
            // For example, an amplifier 0 effect with 600 ticks left is converted, while one with
            // amplifier 1 keeps its timer.
            if (effectInstance.m_19544_().m_19486_() &&
                    effectInstance.m_19564_() == 0 &&
                    effectInstance.m_19557_() != -1) {
                pendingInfinite.add(effectInstance);
            }
        }

        // Second pass: modify the effects after iteration is complete
        for (MobEffectInstance effectInstance : pendingInfinite) {
            MobEffect mobEffect = effectInstance.m_19544_();
            player.m_21195_(mobEffect);

            // The timed instance was removed just before, so the player ends up with only this
            // copy. Its amplifier is always 0 here because of the filter.
            MobEffectInstance infiniteEffect = new MobEffectInstance(
                    mobEffect,
                    -1,
                    effectInstance.m_19564_(),
                    effectInstance.m_19571_(),
                    effectInstance.m_19572_(),
                    effectInstance.m_19575_()
            );

            player.m_7292_(infiniteEffect);
        }
    }
}
