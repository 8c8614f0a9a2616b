/*
 * Converts a player's armor and armor toughness into extra attack damage while the Virtue Ring and
 * the Divine Scroll curios are both worn. On each player tick, both modifiers are first removed by
 * their fixed UUIDs and then re-added from the current values times the CommonConfig factors. As a
 * result, taking off either curio clears the bonus on the next tick.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class DivineScrollEvents {

    /**
     * Fixed UUIDs let each tick's removal find the modifiers added on the previous tick; if they
     * changed, modifiers added under the old UUIDs could not be removed by this code.
     */
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID = UUID.fromString("a402551a-646b-444f-bf51-8c499171e60b");
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID = UUID.fromString("63d6ec85-a176-4c27-9ba7-9d2bbc0d5cfb");

    @SubscribeEvent
    public static void divineScrollAttributeModifier(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;

        boolean hasRequired = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && SuperpositionHandler.hasCurio(player, ModItems.DIVINE_SCROLL.get());
        // When attack is null, no modifier is removed or added.
        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);

        if (attack != null) {
            // modifiers are rebuilt every tick so they follow the current armor values
            attack.m_22120_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID);
            attack.m_22120_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID);

            if (hasRequired) {
                // Example: armor 20 with a factor of 0.5 adds 10 attack by ADDITION, and armor
                // toughness 8 with a factor of 0.25 adds 2 more.
                double armor = player.m_21133_(Attributes.f_22284_);
                double armorToughness = player.m_21133_(Attributes.f_22285_);

                attack.m_22125_(new AttributeModifier(
                        DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID,
                        "attack_from_armor",
                        armor * CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR.get(),
                        AttributeModifier.Operation.ADDITION
                ));

                attack.m_22125_(new AttributeModifier(
                        DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID,
                        "attack_from_armorToughness",
                        armorToughness * CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS.get(),
                        AttributeModifier.Operation.ADDITION
                ));
            }
        }
    }
}
