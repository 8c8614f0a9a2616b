/*
 * Turns an empty-handed attack into a special strike for a player with both the virtue ring and
 * the annointed handward curios, provided the handward is off cooldown. The damage dealt is the
 * f_22285_ attribute value (armorToughness), and the knockback strength is ten times the f_22278_
 * value. With full armour, a non-zero m_21230_, the mnestia raiment curio and positive f_22286_
 * (luck), it also spawns a lightning bolt and deals a second hit of luck capped at 777. The strike
 * only happens when armorToughness is positive and the target is living. Only then does it start a
 * 60-tick cooldown and cancel the vanilla attack; otherwise the normal attack goes ahead
 * untouched.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import io.redspace.ironsspellbooks.registries.SoundRegistry;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")

public class AnnointedHandwardEvents {

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {

        Player player = event.getEntity();

        if (player.m_9236_().m_5776_())
            return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()))
            return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.ANNOINTED_HANDWARD.get()))
            return;

        if (player.m_36335_().m_41519_(ModItems.ANNOINTED_HANDWARD.get())) {return;}

        ItemStack mainHand = player.m_21205_();

        // The strike proceeds only if the main-hand stack is empty or holds Items.f_41852_.
        if ((!mainHand.m_41619_()) && (mainHand.m_41720_() != Items.f_41852_)) {
            return;
        }

        // A missing attribute leaves its value at 0. A zero armorToughness disables the strike
        // entirely, and zero luck skips the lightning step.
        float kbResistance = 0f;
        AttributeInstance kbAttribute = player.m_21051_(Attributes.f_22278_);
        if (kbAttribute != null)
            kbResistance = (float) kbAttribute.m_22135_();

        float armorToughness = 0f;
        AttributeInstance toughnessAttribute = player.m_21051_(Attributes.f_22285_);
        if (toughnessAttribute != null)
            armorToughness = (float) toughnessAttribute.m_22135_();

        float luck = 0f;
        AttributeInstance luckAttribute = player.m_21051_(Attributes.f_22286_);
        if (luckAttribute != null)
            luck = (float) luckAttribute.m_22135_();

        if (armorToughness > 0 && event.getTarget() instanceof LivingEntity entity) {

            // Damage is tagged "annointed_handward" and equals armorToughness. For example, a
            // toughness of 4 deals 4.
            entity.m_6469_(new ModUtils.TaggedDamageSource(player.m_269291_().m_269075_(player).m_269150_(), player, player, "annointed_handward"), armorToughness);

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundRegistry.ICE_BLOCK_IMPACT.get(), SoundSource.PLAYERS, 1F, 1F);

            // Strength scales from the f_22278_ value: 0.5 gives 5. The direction is the player's
            // x/z position minus the target's.
            entity.m_147240_(kbResistance * 10f, player.m_20185_() - entity.m_20185_(), player.m_20189_() - entity.m_20189_());

            if (ModUtils.isWearingFullArmor(player) && player.m_21230_() != 0 && SuperpositionHandler.hasCurio(player, ModItems.MNESTIA_RAIMENT.get()) && luck > 0f) {
                // m_20615_ may return null. In that case no bolt spawns, but the capped luck
                // damage below still applies.
                LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(entity.m_9236_());

                if (lightningBolt != null) {
                    lightningBolt.m_20874_(true);
                    lightningBolt.m_6027_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    entity.m_9236_().m_7967_(lightningBolt);
                }

                // These three fields are zeroed so that the second m_6469_ call, made in the same
                // attack, is applied.
                entity.f_19802_ = 0;
                entity.f_20916_ = 0;
                entity.f_20917_ = 0;
                // Luck above 777 is capped, so 1000 luck deals 777.
                entity.m_6469_(entity.m_269291_().m_269548_(), Math.min(luck, 777f));
            }

            player.m_36335_().m_41524_(ModItems.ANNOINTED_HANDWARD.get(), 60);
            event.setCanceled(true);
        }
    }
}
