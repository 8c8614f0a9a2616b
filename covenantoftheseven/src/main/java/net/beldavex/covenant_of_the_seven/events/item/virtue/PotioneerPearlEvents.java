/*
 * Makes qualifying potion effects permanent while the Virtue Ring and Potioneer Pearl curios are
 * worn. At the end of each player tick it filters the active effects in four ways: by registry id
 * against the configured exclusion list, by the m_19486_ check, by an amplifier cap that Melodious
 * Harmony raises, and by whether the duration is already -1. Each effect that passes is swapped
 * for a copy with duration -1.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class PotioneerPearlEvents {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        if (player.m_9236_().m_5776_()) {
            return;
        }

        if (!player.m_6084_()) {
            return;
        }
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }
        if (!SuperpositionHandler.hasCurio(player, ModItems.POTIONEER_PEARL.get())) {
            return;
        }

        List<? extends String> excludedEffectIds = CommonConfig.POTIONEER_EXCLUDED_EFFECTS.get();
        Collection<MobEffectInstance> activeEffects = player.m_21220_();
        // Effects are gathered here and replaced in a second loop, so the collection returned by
        // m_21220_ is not changed while it is being iterated.
        List<MobEffectInstance> pendingInfinite = new ArrayList<>();

        boolean hasHarmony = SuperpositionHandler.hasCurio(player, ModItems.MELODIOUS_HARMONY.get());
        // Amplifier 0 is level I. Wearing Melodious Harmony raises the cap to the configured
        // amplifier (default 2, which is level III).
        int maxAmplifier = hasHarmony ? CommonConfig.MELODIOUS_HARMONY_POTIONEER_PEARL_MODIFICATION.get() : 0;

        for (MobEffectInstance effectInstance : activeEffects) {
            MobEffect mobEffect = effectInstance.m_19544_();
            ResourceLocation effectId = ForgeRegistries.MOB_EFFECTS.getKey(mobEffect);
            if (effectId == null)
                continue;
            String effectIdString = effectId.toString();
            // Matching uses the full namespaced id string, so a config entry must be written like
            // minecraft:speed to exclude that effect.
            if (excludedEffectIds.contains(effectIdString))
                continue;

            if (!mobEffect.m_19486_())
                continue;

            // Example: without Harmony the cap is 0, so an effect at amplifier 1 is left alone;
            // with Harmony and the default cap, amplifiers 0 to 2 are converted and amplifier 3 is
            // not.
            if (effectInstance.m_19564_() > maxAmplifier)
                continue;

            // already infinite
            if (effectInstance.m_19557_() == -1)
                continue;


            pendingInfinite.add(effectInstance);
        }

        for (MobEffectInstance effectInstance : pendingInfinite) {
            MobEffect mobEffect = effectInstance.m_19544_();
            player.m_21195_(mobEffect);

            // Only the duration changes; the amplifier and the three remaining constructor
            // arguments come from the old instance.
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
