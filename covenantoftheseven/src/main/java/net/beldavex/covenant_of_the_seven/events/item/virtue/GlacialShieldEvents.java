/*
 * Lets a player take damage meant for another entity by blocking with a Glacial Shield. onHurt
 * looks for players within 16 of the hurt entity who wear the Virtue Ring and are blocking with a
 * Glacial Shield, in either hand, whose stored UUID names that entity. The first match takes the
 * same amount through a damage source tagged glacial_protection, and the original hurt is
 * cancelled.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.List;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.item.virtue.GlacialShieldItem;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class GlacialShieldEvents {
    
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        DamageSource damageSource = event.getSource();
        // damage already redirected by a shield is not redirected again
        if (damageSource.m_19385_().contains(".covenant.glacial_protection")) return;

        LivingEntity livingEntity = event.getEntity();
        // The box is built around the hurt entity, so the shield holder must be within 16 of the
        // protected entity, not of the attacker.
        AABB searchBox = livingEntity.m_20191_().m_82400_(16.0D);
        List<Player> playersInRange = event.getEntity().m_9236_().m_45976_(Player.class, searchBox);

        for (Player player : playersInRange) {
            if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) continue;
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.m_21120_(hand);
                if (stack.m_41720_() instanceof GlacialShieldItem) {
                    UUID protectedEntityUuid = GlacialShieldItem.getProtectedEntityUuid(stack);
                    // Every condition must hold: a stored UUID matches the hurt entity, it is not
                    // the holder's own UUID (which would just send the hit back to the same
                    // player), m_6117_ is true, and the item in use is this very stack, compared
                    // by reference, with the BLOCK animation.
                    if (protectedEntityUuid != null
                            && protectedEntityUuid.equals(livingEntity.m_20148_())
                            && !protectedEntityUuid.equals(player.m_20148_())
                            && player.m_6117_()
                            && player.m_21211_() == stack
                            && stack.m_41780_() == UseAnim.BLOCK) {
                        // the blocking shield holder takes the hit instead of the protected entity
                        player.m_6469_(
                                new ModUtils.TaggedDamageSource(
                                        event.getSource().m_269150_(),
                                        event.getSource().m_7640_(),
                                        event.getSource().m_7639_(),
                                        "glacial_protection"),
                                event.getAmount()
                        );
                        // Returning after the first match stops other shield holders from also
                        // taking the same hit.
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }
    }
}
