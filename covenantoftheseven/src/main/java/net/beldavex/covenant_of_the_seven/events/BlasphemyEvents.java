/*
 * On each player tick, gives the player a spell-power bonus in one magic school, picked by the
 * player's blasphemy name and sized by the Enigmatic Legacy curse count times a config factor. The
 * single handler reads four inputs once: the curse count, the config factor, whether the cursed
 * ring is worn, and the blasphemy name. It then repeats one block for twelve schools: look up the
 * school's attribute, pass its fixed UUID to m_22120_, and pass a new MULTIPLY_TOTAL modifier to
 * m_22125_ only when the ring is worn and the name matches. Three schools come from optional mods
 * and run only when ModList reports them loaded; the other nine use the irons_spellbooks namespace
 * with no such check.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.Objects;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the Forge event bus by the annotation, so the static handler below is found
 * without any manual registration call.
 */
@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class BlasphemyEvents {


    /**
     * Each school has its own constant UUID, so the modifier handled for one school on one tick
     * carries the same UUID on every later tick and never shares it with another school's
     * modifier.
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
     * The handler does not check the event phase, so with Forge's START and END phases the whole
     * body runs twice per game tick for each player.
     */
    @SubscribeEvent
    public static void blasphemyAttributeModifier(TickEvent.PlayerTickEvent event) {
        Player player = event.player;

        // Returns early when m_9236_().m_5776_() is true or m_6084_() is false; for that player
        // and tick this handler then touches no attribute at all.
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;

        // The bonus amount is curseCount * curseMultiplier. For example, 7 curses with a factor of
        // 0.05 give 0.35, and MULTIPLY_TOTAL then scales the attribute's final value by 1.35. With
        // zero curses the amount is 0 and the value is unchanged.
        double curseCount = SuperpositionHandler.getCurseAmount(player);
        double curseMultiplier = CommonConfig.CURSE_MULTIPLIER.get();
        // Without the cursed ring no school gets a modifier, though each school's UUID is still
        // passed to m_22120_ below.
        boolean hasRequired = SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
        // Compared below by exact, case-sensitive equals against names such as "Aqua" or "Fire"; a
        // name matching none of the twelve literals gives no school a modifier.
        String playerBlasphemy = ModUtils.getBlasphemy(player);


        // The lookup for this mod's attribute runs only when the mod is loaded, so requireNonNull
        // is not reached when the mod is absent.
        if (ModList.get().isLoaded("traveloptics")) {
            // requireNonNull throws NullPointerException if the registry lookup returns null. A
            // null from m_21051_ is handled by the check below, so the block is skipped for a
            // player without this attribute.
            AttributeInstance attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("traveloptics", "aqua_spell_power"))));
            if (attribute != null) {
                // Called with the school's UUID on every pass, whether or not the conditions below
                // hold; m_22125_ follows only when they do, with a modifier rebuilt from this
                // tick's curse count.
                attribute.m_22120_(AQUA_BLASPHEMY_SPELL_POWER_UUID);
                if (hasRequired && playerBlasphemy.equals("Aqua")) {
                    // The name string passed to AttributeModifier is only a label; the UUID is
                    // what ties this modifier to the m_22120_ call above on later ticks.
                    attribute.m_22125_(new AttributeModifier(AQUA_BLASPHEMY_SPELL_POWER_UUID, "aquaSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }


        // The irons_spellbooks attributes are looked up with no ModList check, so requireNonNull
        // throws NullPointerException here if the lookup returns null. The local variable declared
        // here is reused by every later school block.
        AttributeInstance attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "blood_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(BLOOD_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Blood")) {
                attribute.m_22125_(new AttributeModifier(BLOOD_BLASPHEMY_SPELL_POWER_UUID, "bloodSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }


        // Same pattern as the blood block: only the registry path, UUID, label and expected
        // blasphemy name differ.
        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "eldritch_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(ELDRITCH_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Eldritch")) {
                attribute.m_22125_(new AttributeModifier(ELDRITCH_BLASPHEMY_SPELL_POWER_UUID, "eldritchSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }



        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ender_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(ENDER_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Ender")) {
                attribute.m_22125_(new AttributeModifier(ENDER_BLASPHEMY_SPELL_POWER_UUID, "enderSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }


        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "evocation_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(EVOCATION_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Evocation")) {
                attribute.m_22125_(new AttributeModifier(EVOCATION_BLASPHEMY_SPELL_POWER_UUID, "evocationSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }


        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "fire_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(FIRE_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Fire")) {
                attribute.m_22125_(new AttributeModifier(FIRE_BLASPHEMY_SPELL_POWER_UUID, "fireSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        // Second optional school; guarded by ModList the same way as the aqua block, so its
        // requireNonNull is reached only when the mod is present.
        if (ModList.get().isLoaded("gtbcs_geomancy_plus")) {
            attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("gtbcs_geomancy_plus", "geo_spell_power"))));
            if (attribute != null) {
                attribute.m_22120_(GEO_BLASPHEMY_SPELL_POWER_UUID);
                if (hasRequired && playerBlasphemy.equals("Geo")) {
                    attribute.m_22125_(new AttributeModifier(GEO_BLASPHEMY_SPELL_POWER_UUID, "geoSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }


        // Unguarded irons_spellbooks lookup like the blood block; the four blocks that follow
        // differ only in path, UUID and matched name.
        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "holy_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(HOLY_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Holy")) {
                attribute.m_22125_(new AttributeModifier(HOLY_BLASPHEMY_SPELL_POWER_UUID, "holySpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }


        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ice_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(ICE_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Ice")) {
                attribute.m_22125_(new AttributeModifier(ICE_BLASPHEMY_SPELL_POWER_UUID, "iceSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }


        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "lightning_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(LIGHTNING_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Lightning")) {
                attribute.m_22125_(new AttributeModifier(LIGHTNING_BLASPHEMY_SPELL_POWER_UUID, "lightningSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }


        attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "nature_spell_power"))));
        if (attribute != null) {
            attribute.m_22120_(NATURE_BLASPHEMY_SPELL_POWER_UUID);
            if (hasRequired && playerBlasphemy.equals("Nature")) {
                attribute.m_22125_(new AttributeModifier(NATURE_BLASPHEMY_SPELL_POWER_UUID, "natureSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        // Third and last optional school, guarded by ModList; it needs the blasphemy name "Wind".
        if (ModList.get().isLoaded("aeromancy_plus")) {
            attribute = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("aeromancy_plus", "wind_spell_power"))));
            if (attribute != null) {
                attribute.m_22120_(WIND_BLASPHEMY_SPELL_POWER_UUID);
                if (hasRequired && playerBlasphemy.equals("Wind")) {
                    // Added under the same two conditions as every other school. Since the twelve
                    // literals differ, one call of the handler gives a modifier to at most one
                    // school.
                    attribute.m_22125_(new AttributeModifier(WIND_BLASPHEMY_SPELL_POWER_UUID, "windSpellPower", curseCount * curseMultiplier,  AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }

    }

}
