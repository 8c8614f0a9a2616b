package net.beldavex.covenant_of_the_seven.events;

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

    // Unique IDs for the attribute modifiers to ensure consistent application
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID = UUID.fromString("a402551a-646b-444f-bf51-8c499171e60b");
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID = UUID.fromString("63d6ec85-a176-4c27-9ba7-9d2bbc0d5cfb");

    /**
     * Applies the Divine Scroll's attribute modifiers based on the player's armor.
     * This tick event checks if the player has both the Divine Scroll and Virtue Ring equipped.
     * If both are present, it scales attack damage based on armor and armor toughness values.
     *
     * @param event The PlayerTickEvent fired each tick for the player.
     */
    @SubscribeEvent
    public static void divineScrollAttributeModifier(TickEvent.PlayerTickEvent event) {
        // With no phase check, this runs in both the START and END phase of every tick. The
        // clear-then-add below makes both runs give the same result.
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;

        boolean hasRequired = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) &&
                SuperpositionHandler.hasCurio(player, ModItems.DIVINE_SCROLL.get());

        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            // Both modifiers are cleared before hasRequired is used. Taking off either curio
            // therefore drops the bonus on the next run, and a UUID is never added while already
            // present.
            attack.m_22120_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID);
            attack.m_22120_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID);

            if (hasRequired) {
                // The bonus follows the player's current armor values. For example, 20 armor with
                // a config factor of 0.5 adds 10 attack damage, and 8 toughness with a factor of
                // 0.25 adds 2.
                double armor = player.m_21133_(Attributes.f_22284_);
                double armorToughness = player.m_21133_(Attributes.f_22285_);

                attack.m_22125_(new AttributeModifier(DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID,
                        "attack_from_armor", armor * CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR.get(),
                        AttributeModifier.Operation.ADDITION));

                attack.m_22125_(new AttributeModifier(DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID,
                        "attack_from_armorToughness", armorToughness * CommonConfig.DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS.get(),
                        AttributeModifier.Operation.ADDITION));
            }
        }
    }
}
