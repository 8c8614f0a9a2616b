/*
 * Gives the Melodious Harmony curio a summon damage bonus, and on each living tick mirrors a
 * player's Benediction Charm and Divine Scroll attribute modifiers onto magic summons that player
 * owns. The first handler answers CurioAttributeModifierEvent and attaches one MULTIPLY_BASE
 * modifier to the matching stack. The second runs on the summon itself: it reads the summoner's
 * modifiers by the fixed UUIDs below and rebuilds ADDITION modifiers with the same UUIDs on the
 * summon. The UUID constants are the only shared state, and the tick handler finds the player's
 * modifiers only if the charm and scroll apply theirs under these exact UUIDs. Mirroring needs
 * both the Virtue Ring and Melodious Harmony curios on the summoner, plus the charm or the scroll
 * for each group of attributes.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class MelodiousHarmonyEvents {
    /**
     * A constant identity for the summon damage modifier, so every firing of the event produces a
     * modifier with the same UUID.
     */
    private static final UUID MELODIOUS_HARMONY_SUMMON_DAMAGE_UUID = UUID.fromString("c6e9bfae-8d66-4de9-bf4c-49a809ad5723");

    @SubscribeEvent
    public static void melodiusHarmonyAttributeModifier(CurioAttributeModifierEvent event) {
        // The attribute is looked up by name in the Forge registry on every event, so the bonus
        // depends on an attribute registered as irons_spellbooks:summon_damage; when the lookup
        // yields null, nothing is added.
        Attribute summonDamage = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "summon_damage"));

        if (summonDamage != null && event.getItemStack().m_41720_() == ModItems.MELODIOUS_HARMONY.get()) {
            // The configured percentage is divided by 100 to get the multiplier: a config value of
            // 25 gives 0.25, and with MULTIPLY_BASE that adds a quarter of the attribute's base
            // value.
            event.addModifier(summonDamage, new AttributeModifier(MELODIOUS_HARMONY_SUMMON_DAMAGE_UUID, "summonDamage", CommonConfig.MELODIOUS_HARMONY_SUMMON_DAMAGE.get() / 100.0f, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    /**
     * The summoner's Benediction Charm and Divine Scroll modifiers are looked up under these
     * UUIDs, and the copies placed on the summon reuse the same UUIDs, so the next tick's m_22120_
     * calls reach the same copies.
     */
    private static final UUID BENEDICTION_CHARM_ARMOR_UUID = UUID.fromString("2244fce9-df13-4fbe-bbaf-c414a61d47d5");
    private static final UUID BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID = UUID.fromString("8eea6349-77d6-4d00-a4f8-afa681fa06bb");
    private static final UUID BENEDICTION_CHARM_MAX_HEALTH_UUID = UUID.fromString("7a171dd3-3e62-4bd1-ade3-d866c1f9944a");
    private static final UUID BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID = UUID.fromString("b0f1ea9a-15d6-42d8-94f5-fbfb38a1f637");
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID = UUID.fromString("a402551a-646b-444f-bf51-8c499171e60b");
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID = UUID.fromString("63d6ec85-a176-4c27-9ba7-9d2bbc0d5cfb");

    /**
     * Runs for every living entity on every tick but acts only on IMagicSummon entities whose
     * getSummoner result is a Player; any other summoner, including null, fails the instanceof
     * check.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!event.getEntity().m_6084_()) {
            return;
        }
        if (event.getEntity() instanceof IMagicSummon) {
            if (((IMagicSummon) event.getEntity()).getSummoner() instanceof Player player) {
                // Computed once per tick and reused by every copy below. Without both the Virtue
                // Ring and Melodious Harmony curios no modifier is re-added, although the m_22120_
                // calls still run whenever the charm or scroll is worn.
                boolean hasRequired = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && SuperpositionHandler.hasCurio(player, ModItems.MELODIOUS_HARMONY.get());
                LivingEntity entitySummon = event.getEntity();

                // Summons copy the player's charm modifiers of the same UUID
                if (SuperpositionHandler.hasCurio(player, ModItems.BENEDICTION_CHARM.get())) {
                    System.out.println("player has benecharm");
                    AttributeInstance armor = entitySummon.m_21051_(Attributes.f_22284_);
                    AttributeInstance armorToughness = entitySummon.m_21051_(Attributes.f_22285_);
                    AttributeInstance maxHealth = entitySummon.m_21051_(Attributes.f_22276_);
                    AttributeInstance knockbackResistance = entitySummon.m_21051_(Attributes.f_22278_);


                    // Each attribute block keeps the same order. First the summon's old copy under
                    // the UUID goes to m_22120_, then m_22111_ fetches the player's modifier under
                    // the same UUID, and only a non-null result with hasRequired true leads to
                    // m_22125_. A missing attribute instance on either side skips the step.
                    if (armor != null) {
                        System.out.println("hasarmor");
                        armor.m_22120_(BENEDICTION_CHARM_ARMOR_UUID);
                        AttributeInstance playerArmor = player.m_21051_(Attributes.f_22284_);
                        if (playerArmor != null) {
                            System.out.println("playerarmornotnull");
                            AttributeModifier playerArmorModifier = playerArmor.m_22111_(BENEDICTION_CHARM_ARMOR_UUID);
                            if (playerArmorModifier != null && hasRequired) {
                                System.out.println("hasrequired");
                                // The copy always uses ADDITION with the player's amount from
                                // m_22218_, whatever operation the player's own modifier has; for
                                // example, a player modifier of amount 4 puts a flat +4 on the
                                // summon's attribute.
                                armor.m_22125_(
                                        new AttributeModifier(
                                                BENEDICTION_CHARM_ARMOR_UUID,
                                                "armor",
                                                playerArmorModifier.m_22218_(),
                                                AttributeModifier.Operation.ADDITION
                                        )
                                );
                            }
                        }
                    }
                    if (armorToughness != null) {
                        armorToughness.m_22120_(BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID);
                        AttributeInstance playerArmorToughness = player.m_21051_(Attributes.f_22285_);
                        if (playerArmorToughness != null) {
                            AttributeModifier playerArmorToughnessModifier = playerArmorToughness.m_22111_(BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID);
                            if (playerArmorToughnessModifier != null && hasRequired) {
                                armorToughness.m_22125_(
                                        new AttributeModifier(
                                                BENEDICTION_CHARM_ARMOR_TOUGHNESS_UUID,
                                                "armorToughness",
                                                playerArmorToughnessModifier.m_22218_(),
                                                AttributeModifier.Operation.ADDITION
                                        )
                                );
                            }
                        }
                    }
                    if (maxHealth != null) {
                        maxHealth.m_22120_(BENEDICTION_CHARM_MAX_HEALTH_UUID);
                        AttributeInstance playerMaxHealth = player.m_21051_(Attributes.f_22276_);
                        if (playerMaxHealth != null) {
                            AttributeModifier playerMaxHealthModifier = playerMaxHealth.m_22111_(BENEDICTION_CHARM_MAX_HEALTH_UUID);
                            if (playerMaxHealthModifier != null && hasRequired) {
                                maxHealth.m_22125_(
                                        new AttributeModifier(
                                                BENEDICTION_CHARM_MAX_HEALTH_UUID,
                                                "maxHealth",
                                                playerMaxHealthModifier.m_22218_(),
                                                AttributeModifier.Operation.ADDITION
                                        )
                                );

                            }
                        }
                    }
                    // Here hasRequired is tested together with the player's attribute instance
                    // rather than with the fetched modifier, so when it is false the m_22111_
                    // lookup is skipped. The result matches the other blocks: m_22120_ has already
                    // run and nothing is re-added.
                    if (knockbackResistance != null) {
                        knockbackResistance.m_22120_(BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID);
                        AttributeInstance playerKnockbackResistance = player.m_21051_(Attributes.f_22278_);
                        if (playerKnockbackResistance != null && hasRequired) {
                            AttributeModifier playerKnockbackResistanceModifier = playerKnockbackResistance.m_22111_(BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID);
                            if (playerKnockbackResistanceModifier != null) {
                                knockbackResistance.m_22125_(
                                        new AttributeModifier(
                                                BENEDICTION_CHARM_KNOCKBACK_RESISTANCE_UUID,
                                                "knockbackResistance",
                                                playerKnockbackResistanceModifier.m_22218_(),
                                                AttributeModifier.Operation.ADDITION
                                        )
                                );
                            }
                        }
                    }
                }
                // Divine Scroll mirrors two separate modifiers that share one attribute. Both
                // UUIDs go to m_22120_ on the summon before either is rebuilt, and each is copied
                // on its own, so a player who carries only one of them gives the summon only that
                // one.
                if (SuperpositionHandler.hasCurio(player, ModItems.DIVINE_SCROLL.get())) {
                    AttributeInstance attack = entitySummon.m_21051_(Attributes.f_22281_);
                    if (attack != null) {
                        attack.m_22120_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID);
                        attack.m_22120_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID);
                        AttributeInstance playerAttack = player.m_21051_(Attributes.f_22281_);
                        if (playerAttack != null) {
                            AttributeModifier playerAttackFromArmorModifier = playerAttack.m_22111_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID);
                            AttributeModifier playerAttackFromArmorToughnessModifier = playerAttack.m_22111_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID);
                            if (playerAttackFromArmorModifier != null && hasRequired) {
                                attack.m_22125_(
                                        new AttributeModifier(
                                                DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID,
                                                "attack_from_armor",
                                                playerAttackFromArmorModifier.m_22218_(),
                                                AttributeModifier.Operation.ADDITION
                                        )
                                );
                            }
                            // Worked case: with 3 from armor and 1.5 from toughness on the player,
                            // the summon gets two ADDITION modifiers of 3 and 1.5, adding 4.5 in
                            // total.
                            if (playerAttackFromArmorToughnessModifier != null && hasRequired) {
                                attack.m_22125_(
                                        new AttributeModifier(
                                                DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID,
                                                "attack_from_armorToughness",
                                                playerAttackFromArmorToughnessModifier.m_22218_(),
                                                AttributeModifier.Operation.ADDITION
                                        )
                                );
                            }
                        }
                    }
                }
            }
        }
    }
}
