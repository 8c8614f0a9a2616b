/*
 * Lets a player wearing the Virtue Ring and Rebirth Egg curios survive death. When the egg is not
 * on cooldown, the LivingDeathEvent is cancelled, m_21153_ is called with m_21233_(), and a
 * lightning bolt with m_20874_(true) is spawned at the player. After that, either one Ambrosial
 * Arbor is consumed and the configured effects are applied without starting a cooldown, or the
 * egg's cooldown begins.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class RebirthEggEvents {
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        if (!(entity instanceof Player player)) {
            return;
        }
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }
        if (!SuperpositionHandler.hasCurio(player, ModItems.REBIRTH_EGG.get())) {
            return;
        }
        // While this check is true, the handler returns before cancelling, so the death proceeds
        // normally.
        if (player.m_36335_().m_41519_(ModItems.REBIRTH_EGG.get())) {
            return;
        }
        event.setCanceled(true);

        player.m_21153_(player.m_21233_());

        LightningBolt lightning = EntityType.f_20465_.m_20615_(player.m_9236_());
        if (lightning != null) {
            lightning.m_20874_(true);
            lightning.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            player.m_9236_().m_7967_(lightning);
        }

        // Consuming an Ambrosial Arbor skips the cooldown
        if (SuperpositionHandler.hasItem(player, ModItems.AMBROSIAL_ARBOR.get())) {
            // Only the first matching stack in f_35974_ loses one item; the break stops any
            // further stacks from being reduced.
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (stack.m_41720_() == ModItems.AMBROSIAL_ARBOR.get()) {
                    stack.m_41774_(1);
                    break;
                }
            }

            CommonConfig.AMBROSIAL_EFFECTS.get().forEach(effectID -> {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(effectID));
                if (effect != null) {
                    // 20 * 60 is 1200 ticks, one minute at 20 ticks per second, at amplifier 0;
                    // ids that resolve to no registered effect are skipped.
                    player.m_7292_(new MobEffectInstance(effect, 20 * 60, 0, true, true, true));
                }
            });
            return;
        }
        // The configured value is multiplied by 20 to turn seconds into ticks: 300 gives 6000
        // ticks.
        player.m_36335_().m_41524_(ModItems.REBIRTH_EGG.get(), CommonConfig.REBIRTH_EGG_COOLDOWN.get() * 20);
    }
}
