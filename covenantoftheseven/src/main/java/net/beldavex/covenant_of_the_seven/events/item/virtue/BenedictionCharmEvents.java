/*
 * Grants a player four attribute bonuses on the server at the end of each player tick, while both
 * the virtue ring and the benediction charm curios are worn. Each bonus reads one equipment slot:
 * head feeds armor, feet feed armor toughness, chest feeds max health and legs feed knockback
 * resistance. Each amount scales with 1 minus m_41773_ divided by m_41776_ for that slot's item,
 * times a CommonConfig factor. The only state is the modifiers kept on each player's attribute
 * instances under the fixed UUIDs below.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge registers the static handler of this class on the event bus, so no instance is ever
 * created.
 */
@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")

public class BenedictionCharmEvents {

    /**
     * These UUIDs are fixed so each modifier can be removed and re-added every tick without
     * stacking. Changing them would leave earlier modifiers behind on existing players.
     */
    private static final UUID BENEDICTION_CHARM_ARMOR_UUID = UUID.fromString("2244fce9-df13-4fbe-bbaf-c414a61d47d5");
    private static final UUID BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID = UUID.fromString("8eea6349-77d6-4d00-a4f8-afa681fa06bb");
    private static final UUID BENEDICTION_CHARM_MAX_HEALTH_UUID = UUID.fromString("7a171dd3-3e62-4bd1-ade3-d866c1f9944a");
    private static final UUID BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID = UUID.fromString("b0f1ea9a-15d6-42d8-94f5-fbfb38a1f637");

    @SubscribeEvent
    public static void benedictionCharmAttributeModifier(TickEvent.PlayerTickEvent event) {
        // Every modifier is removed and then rebuilt each tick. The bonus therefore follows
        // current durability and disappears the tick after a required curio is unequipped.
        if (event.phase != TickEvent.Phase.END)
            return;

        Player player = event.player;

        if (player.m_9236_().m_5776_())
            return;

        // A dead player is skipped, so the modifiers stay as they were last set.
        if (!player.m_6084_())
            return;

        // When either curio is missing, every removal below still runs but nothing is re-added,
        // which clears all four bonuses.
        boolean hasRequired = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) &&
                SuperpositionHandler.hasCurio(player, ModItems.BENEDICTION_CHARM.get());

        // A lookup may return null when the player lacks that attribute; the matching block is
        // then skipped whole, including its removal.
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        AttributeInstance armorToughness = player.m_21051_(Attributes.f_22285_);
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        AttributeInstance knockbackResistance = player.m_21051_(Attributes.f_22278_);

        final boolean hasRaiment = SuperpositionHandler.hasCurio(player, ModItems.MNESTIA_RAIMENT.get());
        // Only armor and toughness use this multiplier. Max health and knockback resistance are
        // never doubled.
        final int raimentMultiplier = hasRaiment ? 2 : 1;

        if (armor != null) {
            // Removing first also means the add below never meets an existing modifier with the
            // same UUID.
            armor.m_22120_(BENEDICTION_CHARM_ARMOR_UUID);

            if (hasRequired) {
                ItemStack helm = player.m_6844_(EquipmentSlot.HEAD);

                // The slot must hold an item, and either both durability checks pass or the
                // raiment is worn and the item has durability at all.
                if ((!helm.m_41619_() && helm.m_41763_() && ModUtils.isNotUnbreakable(helm)) || (!helm.m_41619_() && helm.m_41776_() > 0 && hasRaiment)) {
                    // With m_41773_ 100, m_41776_ 400 and a config value of 0.5, this gives 100 ×
                    // 0.75 × 0.5 = 37.5, or 75 with the raiment. In the raiment branch, the
                    // m_41776_ > 0 test keeps this divisor nonzero.
                    armor.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_ARMOR_UUID,
                            "armor",
                            100D * (1 - (double) helm.m_41773_() / (double) helm.m_41776_()) * CommonConfig.BENEDICTION_ARMOR.get() * raimentMultiplier,
                            AttributeModifier.Operation.ADDITION)
                    );
                }
            }
        }

        if (armorToughness != null) {
            armorToughness.m_22120_(BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID);

            if (hasRequired) {
                ItemStack boots = player.m_6844_(EquipmentSlot.FEET);

                // The boots use the same two-branch test as the helmet.
                if ((!boots.m_41619_() && boots.m_41763_() && ModUtils.isNotUnbreakable(boots)) || (!boots.m_41619_() && boots.m_41776_() > 0 && hasRaiment)) {
                    // The toughness amount is built the same way as armor, including the raiment
                    // doubling. Only its config factor differs.
                    armorToughness.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID,
                            "armorToughness",
                            100D * (1 - (double) boots.m_41773_() / (double) boots.m_41776_()) * CommonConfig.BENEDICTION_ARMOR_TOUGHNESS.get() * raimentMultiplier,
                            AttributeModifier.Operation.ADDITION)
                    );
                }
            }
        }

        if (maxHealth != null) {
            maxHealth.m_22120_(BENEDICTION_CHARM_MAX_HEALTH_UUID);

            if (hasRequired) {
                ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);

                if ((!chestplate.m_41619_() && chestplate.m_41763_() && ModUtils.isNotUnbreakable(chestplate)) || (!chestplate.m_41619_() && chestplate.m_41776_() > 0 && hasRaiment)) {
                    // The raiment multiplier is absent here. With the ratio at 0.5 and a config
                    // value of 0.2, the player gets 100 × 0.5 × 0.2 = 10 extra max health whether
                    // or not the raiment is worn.
                    maxHealth.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_MAX_HEALTH_UUID,
                            "maxHealth",
                            100D * (1 - (double) chestplate.m_41773_() / (double) chestplate.m_41776_()) * CommonConfig.BENEDICTION_MAX_HEALTH.get(),
                            AttributeModifier.Operation.ADDITION)
                    );
                }
            }
        }

        if (knockbackResistance != null) {
            knockbackResistance.m_22120_(BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID);

            if (hasRequired) {
                ItemStack leggings = player.m_6844_(EquipmentSlot.LEGS);

                if ((!leggings.m_41619_() && leggings.m_41763_() && ModUtils.isNotUnbreakable(leggings)) || (!leggings.m_41619_() && leggings.m_41776_() > 0 && hasRaiment)) {
                    // The base here is 10 rather than 100. With the ratio at 0.5 and a config
                    // value of 0.1, the resistance gain is 10 × 0.5 × 0.1 = 0.5.
                    knockbackResistance.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID,
                            "knockbackResistance",
                            10D * (1 - (double) leggings.m_41773_() / (double) leggings.m_41776_()) * CommonConfig.BENEDICTION_KNOCKBACK_RESISTANCE.get(),
                            AttributeModifier.Operation.ADDITION)
                    );
                }
            }
        }
    }
}
