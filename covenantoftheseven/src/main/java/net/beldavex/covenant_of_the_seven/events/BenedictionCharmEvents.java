/*
 * Grants stat bonuses tied to worn armour while a player has both the Virtue Ring and the
 * Benediction Charm as curios. Each player tick removes four modifiers by fixed UUID, and when
 * both curios are present, re-adds them: helmet to armor, boots to toughness, chestplate to max
 * health, leggings to knockback resistance. Removing before adding keeps at most one modifier per
 * UUID and lets each value follow the stack and config every tick. Losing a curio or an armour
 * piece drops that bonus on the next tick.
 */
package net.beldavex.covenant_of_the_seven.events;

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

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class BenedictionCharmEvents {
    /**
     * Each UUID must stay distinct and unchanged so that the removal at the start of a tick finds
     * the modifier added on the previous tick.
     */
    private static final UUID BENEDICTION_CHARM_ARMOR_UUID = UUID.fromString("2244fce9-df13-4fbe-bbaf-c414a61d47d5");
    private static final UUID BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID = UUID.fromString("8eea6349-77d6-4d00-a4f8-afa681fa06bb");
    private static final UUID BENEDICTION_CHARM_MAX_HEALTH_UUID = UUID.fromString("7a171dd3-3e62-4bd1-ade3-d866c1f9944a");
    private static final UUID BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID = UUID.fromString("b0f1ea9a-15d6-42d8-94f5-fbfb38a1f637");

    @SubscribeEvent
    public static void benedictionCharmAttributeModifier(TickEvent.PlayerTickEvent event) {
        Player player = event.player;

        if (player.m_9236_().m_5776_())
            return;
        // Players failing m_6084_ are skipped, so their modifiers stay as they were on the last
        // tick that ran.
        if (!player.m_6084_()) {
            return;
        }

        // Both curios are required; either one alone gives no bonus.
        boolean hasRequired =
                SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) &&
                        SuperpositionHandler.hasCurio(player, ModItems.BENEDICTION_CHARM.get());

        // Get the attribute instances
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        AttributeInstance armorToughness = player.m_21051_(Attributes.f_22285_);
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        AttributeInstance knockbackResistance = player.m_21051_(Attributes.f_22278_);

        // Armor modifier
        if (armor != null) {
            // Removal runs whether or not hasRequired holds, which is how the bonus disappears
            // once a curio is gone.
            armor.m_22120_(BENEDICTION_CHARM_ARMOR_UUID);
            if (hasRequired) {
                ItemStack helm = player.m_6844_(EquipmentSlot.HEAD);
                // A piece must be non-empty, pass m_41763_ and pass ModUtils.isNotUnbreakable;
                // otherwise no modifier is added this tick.
                if (!helm.m_41619_() && helm.m_41763_() && ModUtils.isNotUnbreakable(helm)) {
                    // Value = 100 × (1 − m_41773_/m_41776_) × config. With 100 and 400 the factor
                    // is 0.75, giving 75 × BENEDICTION_ARMOR; a config of 0.1 yields +7.5 armor,
                    // added to the base.
                    armor.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_ARMOR_UUID,
                            "armor",
                            100 * (1 - (double) helm.m_41773_() / helm.m_41776_()) * CommonConfig.BENEDICTION_ARMOR.get(),
                            AttributeModifier.Operation.ADDITION
                    ));
                }
            }
        }

        // Armor Toughness modifier
        if (armorToughness != null) {
            armorToughness.m_22120_(BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID);
            if (hasRequired) {
                ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
                if (!boots.m_41619_() && boots.m_41763_() && ModUtils.isNotUnbreakable(boots)) {
                    // Same formula for the boots, scaled by BENEDICTION_ARMOR_TOUGHNESS.
                    armorToughness.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID,
                            "armorToughness",
                            100 * (1 - (double) boots.m_41773_() / boots.m_41776_()) * CommonConfig.BENEDICTION_ARMOR_TOUGHNESS.get(),
                            AttributeModifier.Operation.ADDITION
                    ));
                }
            }
        }

        // Max Health modifier
        if (maxHealth != null) {
            maxHealth.m_22120_(BENEDICTION_CHARM_MAX_HEALTH_UUID);
            if (hasRequired) {
                ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);
                if (!chestplate.m_41619_() && chestplate.m_41763_() && ModUtils.isNotUnbreakable(chestplate)) {
                    // Same formula for the chestplate, scaled by BENEDICTION_MAX_HEALTH.
                    maxHealth.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_MAX_HEALTH_UUID,
                            "maxHealth",
                            100 * (1 - (double) chestplate.m_41773_() / chestplate.m_41776_()) * CommonConfig.BENEDICTION_MAX_HEALTH.get(),
                            AttributeModifier.Operation.ADDITION
                    ));
                }
            }
        }

        // Knockback Resistance modifier
        if (knockbackResistance != null) {
            knockbackResistance.m_22120_(BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID);
            if (hasRequired) {
                ItemStack leggings = player.m_6844_(EquipmentSlot.LEGS);
                if (!leggings.m_41619_() && leggings.m_41763_() && ModUtils.isNotUnbreakable(leggings)) {
                    // Uses 10 instead of 100, so the same 0.75 factor gives 7.5 ×
                    // BENEDICTION_KNOCKBACK_RESISTANCE.
                    knockbackResistance.m_22125_(new AttributeModifier(
                            BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID,
                            "knockbackResistance",
                            10 * (1 - (double) leggings.m_41773_() / leggings.m_41776_()) * CommonConfig.BENEDICTION_KNOCKBACK_RESISTANCE.get(),
                            AttributeModifier.Operation.ADDITION
                    ));
                }
            }
        }
    }
}
