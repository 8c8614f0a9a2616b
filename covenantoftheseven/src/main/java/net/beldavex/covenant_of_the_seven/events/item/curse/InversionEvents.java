/*
 * Turns harm and help around for a server-side player wearing the cursed ring and the Inversion
 * curio while ModUtils.hasMedallionActive is true. A hurt event is canceled and its amount is
 * passed to m_5634_ instead. A heal event is canceled and the same amount is dealt as damage
 * through a ModUtils.TaggedDamageSource tagged inversion. An applicable mob effect is denied, and
 * one of two MobEffects entries, chosen by m_19486_ on the incoming effect, is applied for 200
 * ticks at one amplifier above any current one. Persistent-data flags, held only during each
 * replacement call, stop the matching handler from inverting it again.
 */
package net.beldavex.covenant_of_the_seven.events.item.curse;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.network.MedallionKeyPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.util.ModKeyBindings;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class InversionEvents {

    /**
     * HIGHEST priority lets this cancel the hurt before normal-priority listeners run. Under
     * Forge's rules those listeners never see a canceled event unless they ask for it, and
     * FalseSalvationEvents.onHurt on this player is one of them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) return;

        // The damage onHeal deals through its inversion-tagged source is let through here, so a
        // heal converted to damage is not turned back into a heal.
        if (event.getSource().m_19385_().contains(".covenant.inversion")) return;
        if (!entity.m_6084_()) return;

        if (entity instanceof Player player) {
            if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
            if (!SuperpositionHandler.hasCurio(player, ModItems.INVERSION.get())) return;
            if (!ModUtils.hasMedallionActive(player)) return;

            // Flag lets onHeal pass this heal through instead of inverting it again
            player.getPersistentData().m_128379_("InversionHealing", true);
            player.m_5634_(event.getAmount());
            // Removed right after the call so that later heals from any other source are inverted
            // again.
            player.getPersistentData().m_128473_("InversionHealing");
            event.setCanceled(true);
        }
    }

    /**
     * HIGH priority, one step below onHurt, so this cancels the heal before normal-priority heal
     * listeners run.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) return;

        if (!entity.m_6084_()) return;

        if (entity instanceof Player player) {
            if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
            if (!SuperpositionHandler.hasCurio(player, ModItems.INVERSION.get())) return;
            if (!ModUtils.hasMedallionActive(player)) return;
            if (player.getPersistentData().m_128471_("InversionHealing")) return;

            // The source carries no direct or causing entity, and its amount equals the canceled
            // heal, so 4 points of healing become a 4-point hit.
            player.m_6469_(new ModUtils.TaggedDamageSource(entity.m_269291_().m_269425_().m_269150_(), null, null, "inversion"), event.getAmount());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEffectReceived(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) return;

        if (!entity.m_6084_()) return;

        if (entity instanceof Player player) {
            if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
            if (!SuperpositionHandler.hasCurio(player, ModItems.INVERSION.get())) return;
            if (!ModUtils.hasMedallionActive(player)) return;
            // Set only while the replacement effect below is applied, so that single application
            // passes through this handler untouched.
            if (player.getPersistentData().m_128471_("InversionEffect")) return;

            MobEffectInstance incomingEffect = event.getEffectInstance();
            MobEffectInstance stackedEffect;

            if (incomingEffect.m_19544_().m_19486_()) {
                MobEffectInstance existingEffect = player.m_21124_(MobEffects.f_19613_);

                if (existingEffect != null) {
                    // The amplifier goes one above the current one and stops at 255: 2 becomes 3,
                    // and 255 stays 255. With no current effect it starts at 0.
                    stackedEffect = new MobEffectInstance(MobEffects.f_19613_, 200, Math.min(existingEffect.m_19564_() + 1, 255));
                } else {
                    stackedEffect = new MobEffectInstance(MobEffects.f_19613_, 200, 0);
                }
            } else {
                MobEffectInstance existingEffect = player.m_21124_(MobEffects.f_19600_);

                if (existingEffect != null) {
                    stackedEffect = new MobEffectInstance(MobEffects.f_19600_, 200, Math.min(existingEffect.m_19564_() + 1, 255));
                } else {
                    stackedEffect = new MobEffectInstance(MobEffects.f_19600_, 200, 0);
                }
            }

            // Flag keeps the replacement effect from being inverted in turn
            player.getPersistentData().m_128379_("InversionEffect", true);
            player.m_7292_(stackedEffect);
            player.getPersistentData().m_128473_("InversionEffect");
            // DENY keeps the incoming effect from being applied, so only the replacement lands.
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Registered only on the client. Each time m_90859_ on MEDALLION_KEY returns true, one
     * MedallionKeyPacket is sent to the server.
     */
    @Mod.EventBusSubscriber(modid = "covenant_of_the_seven", value = Dist.CLIENT)
    public static class changeStatus {

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            if (ModKeyBindings.MEDALLION_KEY.m_90859_()) {
                ModMessages.sendToServer(new MedallionKeyPacket());
            }
        }

    }

}
