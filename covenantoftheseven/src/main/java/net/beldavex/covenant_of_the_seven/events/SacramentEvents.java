/*
 * Links a player's chosen sacrament, active only while the virtue ring curio is worn, to spell
 * schools and the Nature's Aura level around them. On every server tick, the player handler
 * removes each school's resist modifier by its fixed UUID. It then re-adds only the modifier for
 * the player's sacrament, scaled by nearby aura, so the bonus follows the aura and disappears as
 * soon as the ring or the sacrament changes. The hurt handler runs at high priority and, in the
 * cases it handles, cancels the incoming hit. Spell damage of the player's own school is turned
 * back on the attacker as damage or healing, which stores or drains aura. Any other hit with a
 * causing entity is re-dealt to the player as sacrament-school magic damage, reduced by the
 * configured virtue protection and the player's resist, and aura is drained for the part that was
 * prevented.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class SacramentEvents {
    /**
     * Each school has one fixed UUID. Reusing the same id on every tick lets removeModifier find
     * and drop the modifier added on the previous tick, so a school never carries more than one
     * sacrament modifier at a time.
     */
    private static final UUID AQUA_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("ce507d91-602c-4d07-b51c-76bff8e6fabc");
    private static final UUID BLOOD_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("44014d1c-72fa-4eda-b158-38804106e7bf");
    private static final UUID ELDRITCH_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("fa642bad-c00f-4c72-8a7b-74e5b388ad52");
    private static final UUID ENDER_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("32d9c416-e5a2-4481-8eea-41adddd5eef8");
    private static final UUID EVOCATION_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("ca04dfd8-2bac-4590-b239-9b8ae2eae4ac");
    private static final UUID FIRE_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("d43836b7-1d47-485b-b3cb-52199b0ea7c6");
    private static final UUID GEO_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("6ad44255-2a1d-40e6-a13b-71aa63175521");
    private static final UUID HOLY_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("7996779c-d970-4e1b-ad51-aa79a05b0dd6");
    private static final UUID ICE_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("5b9293c5-47a3-44ff-8f19-ea6727c02fa8");
    private static final UUID LIGHTNING_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("2eb56b39-6212-4bda-a428-0bde0ac8ae14");
    private static final UUID NATURE_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("5e523935-ebe8-4532-b004-1c259c117a15");
    private static final UUID WIND_SACRAMENT_SPELL_RESIST_UUID = UUID.fromString("69a9978f-85cf-4388-9df1-f7de2342e9c4");

    /**
     * The handler does not filter by tick phase, so the body runs for both the start and end phase
     * of each tick. This is harmless because each pass removes a modifier before adding it with
     * the same values.
     */
    @SubscribeEvent
    public static void sacramentAttributeModifier(TickEvent.PlayerTickEvent event){
        Player player = event.player;

        // Attributes are only changed on the server; the client pass returns at once.
        if (player.level().isClientSide) return;

        // Dead players are skipped, so whatever modifiers were last applied stay in place until
        // the player is alive again.
        if (!player.isAlive()) return;

        // Aura is sampled within 35 blocks of the player's block position. One sample feeds every
        // school below, so the lookup happens once per call.
        int aura = IAuraChunk.triangulateAuraInArea(player.level(), player.blockPosition(), 35);
        // The sign is kept and the size is raised to a power, so aura grows steeply toward the
        // 2,000,000 mark. For example, 2,000,000 gives 1.0, 1,000,000 gives 0.5^2.321928 ≈ 0.2,
        // -1,000,000 gives about -0.2, and 0 gives 0.
        double auraMultiplier = Math.signum(aura) * Math.pow(Math.abs(aura / 2000000.0), 2.321928);
        // A player without the ring, or whose sacrament string matches none of the names below,
        // has every modifier removed and none added.
        boolean hasRequired = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
        String playerSacrament = ModUtils.getSacrament(player);
        // These attributes come from an optional mod, so the lookup only runs when that mod is
        // loaded. requireNonNull turns a missing registry value into an immediate exception
        // instead of passing null to getAttribute.
        if (ModList.get().isLoaded("traveloptics")) {
            AttributeInstance aquaMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("traveloptics", "aqua_magic_resist"))));
            if (aquaMagicResist != null) {
                // The old modifier must be removed before adding. Adding a modifier whose UUID is
                // already on the attribute throws, and skipping the removal would leave a stale
                // aura value in place.
                aquaMagicResist.removeModifier(AQUA_SACRAMENT_SPELL_RESIST_UUID);
                if (hasRequired && playerSacrament.equals("Aqua")) {
                    // MULTIPLY_BASE adds base × auraMultiplier to the attribute. With a multiplier
                    // of 0.2 on a base of 1.0, the value becomes 1.2, while negative aura lowers
                    // the resist instead.
                    AttributeModifier modifier = new AttributeModifier(AQUA_SACRAMENT_SPELL_RESIST_UUID, "aquaMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                    aquaMagicResist.addPermanentModifier(modifier);
                }
            }
        }
        // The remaining schools repeat the same remove-then-add pattern, each with its own UUID.
        // The sacrament name compared must match the string from ModUtils.getSacrament exactly,
        // including case.
        AttributeInstance bloodMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "blood_magic_resist"))));
        if (bloodMagicResist != null) {
            bloodMagicResist.removeModifier(BLOOD_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Blood")) {
                AttributeModifier modifier = new AttributeModifier(BLOOD_SACRAMENT_SPELL_RESIST_UUID, "bloodMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                bloodMagicResist.addPermanentModifier(modifier);
            }
        }
        AttributeInstance eldritchMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "eldritch_magic_resist"))));
        if (eldritchMagicResist != null) {
            eldritchMagicResist.removeModifier(ELDRITCH_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Eldritch")) {
                AttributeModifier modifier = new AttributeModifier(ELDRITCH_SACRAMENT_SPELL_RESIST_UUID, "eldritchMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                eldritchMagicResist.addPermanentModifier(modifier);
            }
        }
        AttributeInstance enderMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ender_magic_resist"))));
        if (enderMagicResist != null) {
            enderMagicResist.removeModifier(ENDER_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Ender")) {
                AttributeModifier modifier = new AttributeModifier(ENDER_SACRAMENT_SPELL_RESIST_UUID, "enderMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                enderMagicResist.addPermanentModifier(modifier);
            }
        }
        AttributeInstance evocationMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "evocation_magic_resist"))));
        if (evocationMagicResist != null) {
            evocationMagicResist.removeModifier(EVOCATION_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Evocation")) {
                AttributeModifier modifier = new AttributeModifier(EVOCATION_SACRAMENT_SPELL_RESIST_UUID, "evocationMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                evocationMagicResist.addPermanentModifier(modifier);
            }
        }
        AttributeInstance fireMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "fire_magic_resist"))));
        if (fireMagicResist != null) {
            fireMagicResist.removeModifier(FIRE_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Fire")) {
                AttributeModifier modifier = new AttributeModifier(FIRE_SACRAMENT_SPELL_RESIST_UUID, "fireMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                fireMagicResist.addPermanentModifier(modifier);
            }
        }
        // This is a second optional school, guarded like Aqua.
        if (ModList.get().isLoaded("gtbcs_geomancy_plus")) {
            AttributeInstance geoMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("gtbcs_geomancy_plus", "geo_magic_resist"))));
            if (geoMagicResist != null) {
                geoMagicResist.removeModifier(GEO_SACRAMENT_SPELL_RESIST_UUID);
                if (hasRequired && playerSacrament.equals("Geo")) {
                    AttributeModifier modifier = new AttributeModifier(GEO_SACRAMENT_SPELL_RESIST_UUID, "geoMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                    geoMagicResist.addPermanentModifier(modifier);
                }
            }
        }
        AttributeInstance holyMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "holy_magic_resist"))));
        if (holyMagicResist != null) {
            holyMagicResist.removeModifier(HOLY_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Holy")) {
                AttributeModifier modifier = new AttributeModifier(HOLY_SACRAMENT_SPELL_RESIST_UUID, "holyMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                holyMagicResist.addPermanentModifier(modifier);
            }
        }
        AttributeInstance iceMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ice_magic_resist"))));
        if (iceMagicResist != null) {
            iceMagicResist.removeModifier(ICE_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Ice")) {
                AttributeModifier modifier = new AttributeModifier(ICE_SACRAMENT_SPELL_RESIST_UUID, "iceMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                iceMagicResist.addPermanentModifier(modifier);
            }
        }
        AttributeInstance lightningMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "lightning_magic_resist"))));
        if (lightningMagicResist != null) {
            lightningMagicResist.removeModifier(LIGHTNING_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Lightning")) {
                AttributeModifier modifier = new AttributeModifier(LIGHTNING_SACRAMENT_SPELL_RESIST_UUID, "lightningMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                lightningMagicResist.addPermanentModifier(modifier);
            }
        }
        AttributeInstance natureMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "nature_magic_resist"))));
        if (natureMagicResist != null) {
            natureMagicResist.removeModifier(NATURE_SACRAMENT_SPELL_RESIST_UUID);
            if (hasRequired && playerSacrament.equals("Nature")) {
                AttributeModifier modifier = new AttributeModifier(NATURE_SACRAMENT_SPELL_RESIST_UUID, "natureMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                natureMagicResist.addPermanentModifier(modifier);
            }
        }
        // This is the third optional school, guarded the same way.
        if (ModList.get().isLoaded("aeromancy_plus")) {
            AttributeInstance windMagicResist = player.getAttribute(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("aeromancy_plus", "wind_magic_resist"))));
            if (windMagicResist != null) {
                windMagicResist.removeModifier(WIND_SACRAMENT_SPELL_RESIST_UUID);
                if (hasRequired && playerSacrament.equals("Wind")) {
                    AttributeModifier modifier = new AttributeModifier(WIND_SACRAMENT_SPELL_RESIST_UUID, "windMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                    windMagicResist.addPermanentModifier(modifier);
                }
            }
        }
    }

    /**
     * High priority lets this handler reflect or re-deal the hit before normal-priority listeners
     * act on the amount. Once the event is canceled, later listeners that do not receive canceled
     * events are skipped.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void convertDamageType(LivingHurtEvent event) {
        if (event.getEntity().level().isClientSide) return;

        // Hits whose message id carries the sacrament marker are left alone. Both hurt calls below
        // raise new hurt events with sources tagged "sacrament", and this check stops them from
        // being converted again.
        if (event.getSource().getMsgId().contains(".covenant.sacrament")) return;

        if (!event.getEntity().isAlive()) return;

        // Sources with no causing entity pass through unchanged. The re-dealt hit below also needs
        // this entity for its level and attacker.
        if (event.getSource().getEntity() == null) return;

        if (event.getEntity() instanceof Player player) {

            // Without the ring, or with sacrament "None", the hit is left untouched.
            if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
            String playerSacrament = ModUtils.getSacrament(player);
            if (playerSacrament.equals("None")) return;
            // If the school belongs to a mod that is not loaded, there is no school or damage type
            // to convert into, so the hit is left as is.
            if (playerSacrament.equals("Aqua") && !ModList.get().isLoaded("traveloptics")) return;
            if (playerSacrament.equals("Geo") && !ModList.get().isLoaded("gtbcs_geomancy_plus")) return;
            if (playerSacrament.equals("Wind") && !ModList.get().isLoaded("aeromancy_plus")) return;

            // Compares the school's display-name text with the sacrament's affinity translated in
            // the same language, so the match holds in every language.
            if (event.getSource() instanceof SpellDamageSource spellDamageSource && spellDamageSource.spell().getSchoolType().getDisplayName().getString().equals(Component.translatable("affinity.covenant_of_the_seven." + playerSacrament.toLowerCase(Locale.ROOT)).getString())) {
                // The direct entity is the one that landed the hit. For projectiles the reflection
                // goes to the owner instead.
                Entity sourceEntity = event.getSource().getDirectEntity();
                if (sourceEntity != null) {
                    if (sourceEntity instanceof Projectile projectile) {
                        sourceEntity = projectile.getOwner();
                    }
                    // If the owner is null or the direct entity is not living, nothing below runs
                    // and the event is not canceled, so the player takes the spell normally.
                    if (sourceEntity instanceof LivingEntity attackerEntity) {
                        
                        int aura = IAuraChunk.triangulateAuraInArea(player.level(), player.blockPosition(), 35);
                        // This uses a linear scale, unlike the tick handler. For example, with
                        // 3000 aura and a 6-damage spell, cost is 6 × 3 = 18. A hit below 1 still
                        // counts as 1, so 0.5 damage at -2000 aura gives a cost of -2.
                        double auraMultiplier = aura / 1000.0;
                        
                        float cost = (float) (Math.max(event.getAmount(), 1.0f) * auraMultiplier);
                        // A zero or positive cost damages the attacker and stores that much aura.
                        // At 0 aura, the cost is 0 but the player's hit is still canceled.
                        if (cost >= 0) {
                            // The reflected hit keeps the incoming damage type and credits the
                            // player as both the direct and the causing entity.
                            attackerEntity.hurt(new ModUtils.TaggedDamageSource(event.getSource().typeHolder(), player, player, "sacrament"), cost);
                            IAuraChunk.getAuraChunk(player.level(), player.blockPosition()).storeAura(player.blockPosition(), (int) cost);
                        } else {
                            // A negative cost heals the attacker by its magnitude and drains the
                            // same amount. The cast truncates first, so -2.7 drains 2.
                            attackerEntity.heal(cost * -1);
                            IAuraChunk.getAuraChunk(player.level(), player.blockPosition()).drainAura(player.blockPosition(), (int) cost * -1);
                        }
                        // In both cases the player takes none of the original spell damage.
                        event.setCanceled(true);
                    }
                }
            } else {
                // This branch covers non-spell hits and spells of any other school. The sacrament
                // decides which mod namespace supplies the school and the damage type.
                String modID = switch (playerSacrament) {
                    case "Aqua" -> "traveloptics";
                    case "Geo" -> "gtbcs_geomancy_plus";
                    case "Wind" -> "aeromancy_plus";
                    default -> "irons_spellbooks";
                };
                float originalDamage = event.getAmount();
                // VIRTUE_PROTECTION is a percentage. With 10 damage and a setting of 20, 2 is
                // prevented. If getResist returns 0.5, the player then takes 8 × 0.5 = 4.
                float virtueReductionFactor = CommonConfig.VIRTUE_PROTECTION.get() / 100f;
                float virtueDamagePrevented = originalDamage * virtueReductionFactor;
                // The school id is the namespace plus the lower-cased sacrament name, for example
                // "irons_spellbooks:fire".
                float sacramentReductionFactor = DamageSources.getResist(player, SchoolRegistry.getSchool(ResourceLocation.fromNamespaceAndPath(modID, playerSacrament.toLowerCase())));
                assert event.getSource().getEntity() != null;
                // The hit being handled has already started the player's invulnerability window.
                // Without zeroing these fields, the nested hurt call below would be cut or ignored
                // by that check.
                player.invulnerableTime = 0;
                player.hurtTime = 0;
                player.hurtDuration = 0;
                // The damage type id is built as namespace:sacrament_magic. The original direct
                // and causing entities are kept, so kill credit stays with the attacker.
                player.hurt(
                        new ModUtils.TaggedDamageSource(
                                ModUtils.getDamageTypeHolderFromString(modID + ":" + playerSacrament.toLowerCase() + "_magic", event.getSource().getEntity().level()),
                                event.getSource().getDirectEntity(),
                                event.getSource().getEntity(),
                                "sacrament"
                        ),
                        (originalDamage - virtueDamagePrevented) * sacramentReductionFactor);
                // Aura is drained at 2000 per point of damage prevented, truncated before
                // multiplying. In the example above, (int)(10 − 4) × 2000 = 12,000.
                IAuraChunk.getAuraChunk(player.level(), player.blockPosition()).drainAura(player.blockPosition(), ((int) (originalDamage - ((originalDamage - virtueDamagePrevented) * sacramentReductionFactor))) * 2000);
                // Canceling stops the original hit, so the player takes only the converted amount.
                event.setCanceled(true);
            }
        }
    }

}
