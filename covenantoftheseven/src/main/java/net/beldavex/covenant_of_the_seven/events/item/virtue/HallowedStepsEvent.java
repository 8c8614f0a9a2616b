/*
 * Gives the Hallowed Steps curio a step-height bonus and, together with the Virtue Ring, turns
 * long falls into an area attack. hallowedStepsAttributeModifier adds a configured ADDITION
 * modifier to ForgeMod.STEP_HEIGHT_ADDITION whenever Curios asks for that item's modifiers.
 * onLivingFall handles falls of at least 5 while the item is off cooldown. It damages every other
 * living entity within half the fall distance, capped at 10, by the player's armor plus armor
 * toughness, then starts the cooldown and cancels the fall. If nothing is in range, the fall
 * damage is doubled instead.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.List;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class HallowedStepsEvent {

    /**
     * A fixed UUID gives the modifier the same identity every time it is added.
     */
    private static final UUID HALLOWED_STEPS_STEP_HEIGHT_UUID = UUID.fromString("bea9a34e-3b1f-461a-81ed-4d853c455075");

    @SubscribeEvent
    public static void hallowedStepsAttributeModifier(CurioAttributeModifierEvent event) {
        // The step bonus needs only Hallowed Steps itself, unlike the fall effect, which also
        // needs the Virtue Ring.
        Attribute stepHeight = ForgeMod.STEP_HEIGHT_ADDITION.get();

        if (event.getItemStack().m_41720_() == ModItems.HALLOWED_STEPS.get()) {
            event.addModifier(stepHeight, new AttributeModifier(
                    HALLOWED_STEPS_STEP_HEIGHT_UUID, "stepHeight",
                    CommonConfig.HALLOWED_STEPS_STEP_HEIGHT.get(),
                    AttributeModifier.Operation.ADDITION));
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (!(entity instanceof Player player)) return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.HALLOWED_STEPS.get())) return;
        // While the item is on cooldown, the handler returns and the fall goes ahead normally.
        if (player.m_36335_().m_41519_(ModItems.HALLOWED_STEPS.get())) return;

        float distance = event.getDistance();
        if (distance < 5.0F) return;

        // Example: armor 15 and toughness 4 deal 19 to each target; a total of 0 or less means no
        // effect.
        float impactDamage = (float) (player.m_21133_(Attributes.f_22284_) + player.m_21133_(Attributes.f_22285_));
        if (impactDamage <= 0) return;

        Level level = player.m_9236_();
        // Example: a 12-block fall gives a radius of 6, and any fall of 20 or more hits the cap of
        // 10.
        double radius = Math.min(distance / 2.0, 10.0);
        AABB aoeArea = player.m_20191_().m_82400_(radius);

        List<LivingEntity> nearbyEntities = level.m_6443_(
                LivingEntity.class, aoeArea,
                candidate -> candidate != player && candidate.m_6084_()
        );

        if (!nearbyEntities.isEmpty()) {
            for (LivingEntity target : nearbyEntities) {
                target.m_6469_(player.m_269291_().m_268989_(), impactDamage);
            }
            MagicManager.spawnParticles(
                    event.getEntity().m_9236_(),
                    new BlastwaveParticleOptions(new Vector3f(2, 2, 2), (float)radius),
                    player.m_20185_(), player.m_20186_(), player.m_20189_(), 1, 0, 0, 0, 0.0, true);
            player.m_9236_().m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    SoundRegistry.EARTHQUAKE_IMPACT.get(),
                    SoundSource.PLAYERS,
                    1.0f,
                    1.0f
            );
            // The config value is multiplied by 20, e.g. 30 becomes 600. The cooldown starts only
            // when someone was hit.
            player.m_36335_().m_41524_(ModItems.HALLOWED_STEPS.get(),
                    CommonConfig.HALLOWED_STEPS_COOLDOWN.get() * 20);
            // Cancelling removes the player's fall damage entirely once the blast hits at least
            // one entity.
            event.setCanceled(true);
        } else {
            // no one to hit: the fall hurts twice as much
            event.setDamageMultiplier(2.0F);
        }
    }
}
