/*
 * Keeps a curse-scaled spell power bonus on the player's chosen school, reapplied on every player
 * tick. For each of twelve spell-power attributes it clears the modifier under that school's fixed
 * UUID. It then adds a MULTIPLY_TOTAL modifier of curse amount times
 * CommonConfig.CURSE_MULTIPLIER, but only if the player wears the Enigmatic Legacy cursed ring and
 * the string from ModUtils.getBlasphemy equals that school's translated affinity name. Nine
 * attributes come from irons_spellbooks and are always looked up; the traveloptics,
 * gtbcs_geomancy_plus and aeromancy_plus ones are looked up only when that mod is loaded.
 */
package net.beldavex.covenant_of_the_seven.events.item.curse;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.Objects;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class BlasphemyEvents {

    /**
     * One fixed UUID per school names this class's modifier on that attribute. Each block uses the
     * same constant for the removal and the add, so a later pass's removal finds the modifier an
     * earlier pass added.
     */
    private static final UUID AQUA_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("a1b2c3d4-5e6f-4788-9e0f-a1b2c3d4e5f6");
    private static final UUID BLOOD_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("0f1f45a2-446b-4e5f-aa9c-9e9e77b6846d");
    private static final UUID ELDRITCH_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("5605a110-4acc-4d53-91cb-514c567b5c04");
    private static final UUID ENDER_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("0f0e6b5b-3e5d-41c3-8675-bab8ae6e0faf");
    private static final UUID EVOCATION_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("b08bd665-8f41-4710-8655-0921070c3dad");
    private static final UUID FIRE_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("e324015a-fd69-43da-a181-3bf5021366fe");
    private static final UUID GEO_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("c9706c97-5cd1-43b5-b325-05b2ac3e1eb5");
    private static final UUID HOLY_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("3cc211cb-cd59-46ec-8230-3a00b0f54a87");
    private static final UUID ICE_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("b4d40dc9-c02e-4ac6-a05c-47d7f851ea56");
    private static final UUID LIGHTNING_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("2c98fcd4-f41d-46dd-9c3c-bb118d22ee88");
    private static final UUID NATURE_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("f63b80b1-370a-49e1-9c11-8b474f83b0fe");
    private static final UUID WIND_BLASPHEMY_SPELL_POWER_UUID = UUID.fromString("b512fc75-c5fa-490a-8947-fddd3d33b8f9");

    /**
     * PlayerTickEvent fires in both the start and end phase and no phase is checked here, so the
     * whole pass runs twice per tick for each player. Both runs end in the same state because each
     * one clears the modifier first.
     */
    @SubscribeEvent
    public static void blasphemyAttributeModifier(TickEvent.PlayerTickEvent event) {
        Player player = event.player;

        // Both guards return before any attribute is touched, so while either fails, modifiers
        // added on an earlier pass are neither removed nor updated.
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;

        // Read once and shared by all twelve blocks. With a curse amount of 0 the matching school
        // still gets a modifier, but its amount is 0, which leaves the attribute value unchanged.
        double curseCount = SuperpositionHandler.getCurseAmount(player);
        // The product can be negative if this config value is, and under MULTIPLY_TOTAL a negative
        // amount lowers the attribute: an amount of -0.5 halves it.
        double curseMultiplier = CommonConfig.CURSE_MULTIPLIER.get();
        // Without the ring every block still removes its modifier and adds none, so unequipping
        // the ring drops the bonus on the next pass.
        boolean hasRequired = SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
        // Compared by exact string equality in every block, so a school gets the bonus only when
        // this value matches that school's translated affinity text character for character.
        String playerBlasphemy = ModUtils.getBlasphemy(player);

        // Each tick the modifier is removed and re-added only for the player's chosen affinity
        if (ModList.get().isLoaded("traveloptics")) {
            // Objects.requireNonNull throws when the registry holds no attribute under this id,
            // which is why this optional mod's lookup sits inside its isLoaded check.
            AttributeInstance aquaSpellPower =
                    player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("traveloptics", "aqua_spell_power"))));
            // A null instance means the player has no such attribute, and the block is skipped
            // without removing or adding anything.
            if (aquaSpellPower != null) {
                aquaSpellPower.m_22120_(AQUA_BLASPHEMY_SPELL_POWER_UUID);
                // ModUtils.getBlasphemy must return exactly what getString yields for this key, or
                // the aqua school never matches.
                if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.aqua").getString())) {
                    // MULTIPLY_TOTAL scales the final value by one plus the amount. With 4 curses
                    // and a multiplier of 0.05 the amount is 0.2, so a spell power of 1.0 becomes
                    // 1.2.
                    aquaSpellPower.m_22125_(new AttributeModifier(AQUA_BLASPHEMY_SPELL_POWER_UUID, "aquaSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }

        // The nine irons_spellbooks attributes are fetched with no isLoaded check, so each lookup
        // relies on that mod having registered the attribute. A missing one makes requireNonNull
        // throw, which ends the handler for that pass.
        AttributeInstance bloodSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "blood_spell_power"))));
        if (bloodSpellPower != null) {
            bloodSpellPower.m_22120_(BLOOD_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.blood").getString())) {
                bloodSpellPower.m_22125_(new AttributeModifier(BLOOD_BLASPHEMY_SPELL_POWER_UUID, "bloodSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        AttributeInstance eldritchSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "eldritch_spell_power"))));
        if (eldritchSpellPower != null) {
            eldritchSpellPower.m_22120_(ELDRITCH_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.eldritch").getString())) {
                eldritchSpellPower.m_22125_(new AttributeModifier(ELDRITCH_BLASPHEMY_SPELL_POWER_UUID, "eldritchSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        AttributeInstance enderSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ender_spell_power"))));
        if (enderSpellPower != null) {
            enderSpellPower.m_22120_(ENDER_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.ender").getString())) {
                enderSpellPower.m_22125_(new AttributeModifier(ENDER_BLASPHEMY_SPELL_POWER_UUID, "enderSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        // Each remaining block repeats the blood pattern with its own attribute path, translation
        // key and UUID. All three must name the same school, because the key alone decides which
        // attribute receives the bonus.
        AttributeInstance evocationSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "evocation_spell_power"))));
        if (evocationSpellPower != null) {
            evocationSpellPower.m_22120_(EVOCATION_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.evocation").getString())) {
                evocationSpellPower.m_22125_(new AttributeModifier(EVOCATION_BLASPHEMY_SPELL_POWER_UUID, "evocationSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        AttributeInstance fireSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "fire_spell_power"))));
        if (fireSpellPower != null) {
            fireSpellPower.m_22120_(FIRE_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.fire").getString())) {
                fireSpellPower.m_22125_(new AttributeModifier(FIRE_BLASPHEMY_SPELL_POWER_UUID, "fireSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        // Geo spell power belongs to an optional mod, so, as with aqua, the whole lookup is
        // skipped when gtbcs_geomancy_plus is absent.
        if (ModList.get().isLoaded("gtbcs_geomancy_plus")) {
            AttributeInstance geoSpellPower =
                    player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("gtbcs_geomancy_plus", "geo_spell_power"))));
            if (geoSpellPower != null) {
                geoSpellPower.m_22120_(GEO_BLASPHEMY_SPELL_POWER_UUID);
                if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.geo").getString())) {
                    geoSpellPower.m_22125_(new AttributeModifier(GEO_BLASPHEMY_SPELL_POWER_UUID, "geoSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }

        AttributeInstance holySpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "holy_spell_power"))));
        if (holySpellPower != null) {
            holySpellPower.m_22120_(HOLY_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.holy").getString())) {
                holySpellPower.m_22125_(new AttributeModifier(HOLY_BLASPHEMY_SPELL_POWER_UUID, "holySpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        AttributeInstance iceSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ice_spell_power"))));
        if (iceSpellPower != null) {
            iceSpellPower.m_22120_(ICE_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.ice").getString())) {
                iceSpellPower.m_22125_(new AttributeModifier(ICE_BLASPHEMY_SPELL_POWER_UUID, "iceSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        AttributeInstance lightningSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "lightning_spell_power"))));
        if (lightningSpellPower != null) {
            lightningSpellPower.m_22120_(LIGHTNING_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.lightning").getString())) {
                lightningSpellPower.m_22125_(new AttributeModifier(LIGHTNING_BLASPHEMY_SPELL_POWER_UUID, "lightningSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        // Nature is the last irons_spellbooks school. Another school would need its own UUID
        // constant, attribute lookup and affinity key in this same shape.
        AttributeInstance natureSpellPower =
                player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "nature_spell_power"))));
        if (natureSpellPower != null) {
            natureSpellPower.m_22120_(NATURE_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.nature").getString())) {
                natureSpellPower.m_22125_(new AttributeModifier(NATURE_BLASPHEMY_SPELL_POWER_UUID, "natureSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        // Wind comes from aeromancy_plus and uses the same guarded pattern as aqua and geo. With
        // that mod absent, a player whose affinity is wind gets no bonus on any attribute.
        if (ModList.get().isLoaded("aeromancy_plus")) {
            AttributeInstance windSpellPower =
                    player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("aeromancy_plus", "wind_spell_power"))));
            if (windSpellPower != null) {
                windSpellPower.m_22120_(WIND_BLASPHEMY_SPELL_POWER_UUID);
                if (hasRequired && playerBlasphemy.equals(Component.m_237115_("affinity.covenant_of_the_seven.wind").getString())) {
                    windSpellPower.m_22125_(new AttributeModifier(WIND_BLASPHEMY_SPELL_POWER_UUID, "windSpellPower", curseCount * curseMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }

    }
}
