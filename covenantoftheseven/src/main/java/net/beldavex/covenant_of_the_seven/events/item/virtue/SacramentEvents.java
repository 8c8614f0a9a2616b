/*
 * Ties a player's chosen sacrament school to the aura around them, for players who wear the virtue
 * ring curio. On each server player tick, every spell school's resist attribute has its UUID-keyed
 * modifier rebuilt, and only the school matching the player's sacrament gets one, sized by a
 * signed power curve of the local aura. On hurt, a spell of the player's own school is cancelled
 * and its amount, scaled by aura, is either dealt back to the attacker while storing aura or given
 * to the attacker as healing while draining aura. Any other hit with a non-null m_7639_ is
 * cancelled and re-dealt as magic damage of the player's own school, cut by the configured virtue
 * protection and the player's resist for that school, with aura drained in proportion to the
 * damage prevented. Schools from three optional mods are handled only when those mods are loaded.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Objects;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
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
	 * One fixed modifier UUID per school, so each tick's modifier for a school is keyed the same
	 * way as the previous tick's and is replaced rather than stacked.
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
	 * Runs server side in the END phase, and only for players passing the m_6084_ check. The aura
	 * reading, the ring check and the sacrament string are computed once and reused by every
	 * school block below.
	 */
	@SubscribeEvent
	public static void sacramentAttributeModifier(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Player player = event.player;
		if (player.m_9236_().m_5776_()) {
			return;
		}
		if (!player.m_6084_()) {
			return;
		}

		// Signed, non-linear scaling of the surrounding aura into a resistance multiplier
		int aura = IAuraChunk.triangulateAuraInArea(player.m_9236_(), player.m_20183_(), 35);
		// The exponent is log2 of 5, so halving the aura divides the result by five: aura
		// 1,000,000 gives 0.5^2.321928 ≈ 0.2, aura 2,000,000 gives 1.0, aura -1,000,000 gives -0.2
		// and zero aura gives 0, so a drained area yields a negative multiplier.
		double auraMultiplier = Math.signum(aura) * Math.pow(Math.abs(aura / 2000000.0), 2.321928);

		boolean hasRequired = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
		// The sacrament is matched by string against the getString of a component built from each
		// affinity key, so each school block applies only when that text is equal.
		String playerSacrament = ModUtils.getSacrament(player);
		// requireNonNull throws when the registry lookup yields null, which is why each optional
		// mod's attribute lookup sits inside its isLoaded check.
		if (ModList.get().isLoaded("traveloptics")) {
			var aquaMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("traveloptics", "aqua_magic_resist"))));
			if (aquaMagicResist != null) {
				// The UUID-keyed modifier is cleared before the conditional re-add, so it
				// disappears on the first tick after the ring is removed or the sacrament changes.
				aquaMagicResist.m_22120_(AQUA_SACRAMENT_SPELL_RESIST_UUID);
				if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.aqua").getString())) {
					// MULTIPLY_BASE makes the amount a fraction of the attribute's base value: a
					// multiplier of 0.2 contributes one fifth of the base, and a negative
					// multiplier lowers the resist.
					aquaMagicResist.m_22125_(new AttributeModifier(AQUA_SACRAMENT_SPELL_RESIST_UUID, "aquaMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
				}
			}
		}
		// Iron's Spellbooks attributes are looked up with no isLoaded guard, so requireNonNull
		// throws if any of them is missing from the registry.
		var bloodMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "blood_magic_resist"))));
		if (bloodMagicResist != null) {
			bloodMagicResist.m_22120_(BLOOD_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.blood").getString())) {
				bloodMagicResist.m_22125_(new AttributeModifier(BLOOD_SACRAMENT_SPELL_RESIST_UUID, "bloodMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		var eldritchMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "eldritch_magic_resist"))));
		if (eldritchMagicResist != null) {
			eldritchMagicResist.m_22120_(ELDRITCH_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.eldritch").getString())) {
				eldritchMagicResist.m_22125_(new AttributeModifier(ELDRITCH_SACRAMENT_SPELL_RESIST_UUID, "eldritchMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		var enderMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ender_magic_resist"))));
		if (enderMagicResist != null) {
			enderMagicResist.m_22120_(ENDER_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.ender").getString())) {
				enderMagicResist.m_22125_(new AttributeModifier(ENDER_SACRAMENT_SPELL_RESIST_UUID, "enderMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		var evocationMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "evocation_magic_resist"))));
		if (evocationMagicResist != null) {
			evocationMagicResist.m_22120_(EVOCATION_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.evocation").getString())) {
				evocationMagicResist.m_22125_(new AttributeModifier(EVOCATION_SACRAMENT_SPELL_RESIST_UUID, "evocationMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		var fireMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "fire_magic_resist"))));
		if (fireMagicResist != null) {
			fireMagicResist.m_22120_(FIRE_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.fire").getString())) {
				fireMagicResist.m_22125_(new AttributeModifier(FIRE_SACRAMENT_SPELL_RESIST_UUID, "fireMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		// Geo is the second of the three gated schools; its attribute only exists when this mod is
		// loaded.
		if (ModList.get().isLoaded("gtbcs_geomancy_plus")) {
			var geoMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("gtbcs_geomancy_plus", "geo_magic_resist"))));
			if (geoMagicResist != null) {
				geoMagicResist.m_22120_(GEO_SACRAMENT_SPELL_RESIST_UUID);
				if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.geo").getString())) {
					geoMagicResist.m_22125_(new AttributeModifier(GEO_SACRAMENT_SPELL_RESIST_UUID, "geoMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
				}
			}
		}
		var holyMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "holy_magic_resist"))));
		if (holyMagicResist != null) {
			holyMagicResist.m_22120_(HOLY_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.holy").getString())) {
				holyMagicResist.m_22125_(new AttributeModifier(HOLY_SACRAMENT_SPELL_RESIST_UUID, "holyMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		var iceMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ice_magic_resist"))));
		if (iceMagicResist != null) {
			iceMagicResist.m_22120_(ICE_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.ice").getString())) {
				iceMagicResist.m_22125_(new AttributeModifier(ICE_SACRAMENT_SPELL_RESIST_UUID, "iceMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		var lightningMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "lightning_magic_resist"))));
		if (lightningMagicResist != null) {
			lightningMagicResist.m_22120_(LIGHTNING_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.lightning").getString())) {
				lightningMagicResist.m_22125_(new AttributeModifier(LIGHTNING_SACRAMENT_SPELL_RESIST_UUID, "lightningMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		var natureMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "nature_magic_resist"))));
		if (natureMagicResist != null) {
			natureMagicResist.m_22120_(NATURE_SACRAMENT_SPELL_RESIST_UUID);
			if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.nature").getString())) {
				natureMagicResist.m_22125_(new AttributeModifier(NATURE_SACRAMENT_SPELL_RESIST_UUID, "natureMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
			}
		}
		// Wind is the last gated school, handled the same way as aqua and geo.
		if (ModList.get().isLoaded("aeromancy_plus")) {
			var windMagicResist = player.m_21051_(Objects.requireNonNull(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("aeromancy_plus", "wind_magic_resist"))));
			if (windMagicResist != null) {
				windMagicResist.m_22120_(WIND_SACRAMENT_SPELL_RESIST_UUID);
				if (hasRequired && playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.wind").getString())) {
					windMagicResist.m_22125_(new AttributeModifier(WIND_SACRAMENT_SPELL_RESIST_UUID, "windMagicResist", auraMultiplier, AttributeModifier.Operation.MULTIPLY_BASE));
				}
			}
		}
	}

	/**
	 * HIGH priority lets this handler cancel the event before normal-priority listeners run. Only
	 * players wearing the virtue ring with a sacrament other than "None" are affected; other
	 * entities take damage untouched.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void convertDamageType(LivingHurtEvent event) {
		if (event.getEntity().m_9236_().m_5776_()) {
			return;
		}

		DamageSource damageSource = event.getSource();
		// Damage already re-dealt by this handler must not be converted again
		if (damageSource.m_19385_().contains(".covenant.sacrament")) {
			return;
		}
		if (!event.getEntity().m_6084_()) {
			return;
		}
		// Damage whose m_7639_ is null is left alone; both branches below need that entity, either
		// as the target of the returned hit or as the re-dealt attacker.
		if (damageSource.m_7639_() == null) {
			return;
		}

		if (event.getEntity() instanceof Player player) {
			if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
				return;
			}
			String playerSacrament = ModUtils.getSacrament(player);
			// "None" marks a player with no sacrament chosen, so their damage passes through
			// unchanged.
			if (playerSacrament.equals("None")) {
				return;
			}
			// A sacrament whose school belongs to an unloaded optional mod is ignored here,
			// keeping the later school lookup away from schools that do not exist.
			if (playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.aqua").getString())) {
				if (!ModList.get().isLoaded("traveloptics")) return;
			}
			if (playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.geo").getString())) {
				if (!ModList.get().isLoaded("gtbcs_geomancy_plus")) return;
			}
			if (playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.wind").getString())) {
				if (!ModList.get().isLoaded("aeromancy_plus")) return;
			}

			// Only a spell of the player's own school takes this branch; all other damage, spell
			// or not, goes to the conversion branch.
			if (damageSource instanceof SpellDamageSource spellDamageSource && spellDamageSource.spell().getSchoolType().getDisplayName().getString().equals(playerSacrament)) {
				// When the spell's m_7639_ is not a LivingEntity, nothing is cancelled and the
				// spell lands normally.
				if (damageSource.m_7639_() instanceof LivingEntity livingEntity) {
					int aura = IAuraChunk.triangulateAuraInArea(player.m_9236_(), player.m_20183_(), 35);
					// Linear scaling, unlike the tick handler: aura 5000 gives 5.0 and aura -2000
					// gives -2.0.
					double auraMultiplier = aura / 1000.0;

					float cost;
					if (event.getAmount() == 0) {
						cost = 0;
					} else {
						// Amounts below 1 are raised to 1 before scaling: an amount of 0.5 at aura
						// 5000 gives cost 5, and an amount of 4 gives 20.
						cost = (float) (Math.max(event.getAmount(), 1) * auraMultiplier);
					}

					// A positive cost is dealt to the attacker as sacrament-tagged damage, which
					// the earlier msgId check keeps from being converted again, and stores the
					// truncated cost as aura.
					if (cost > 0) {
						livingEntity.m_6469_(new ModUtils.TaggedDamageSource(event.getSource().m_269150_(), player, player, "sacrament"), cost);
						IAuraChunk.getAuraChunk(player.m_9236_(), player.m_20183_()).storeAura(player.m_20183_(), (int) cost );
					} else if(cost < 0) {
						livingEntity.m_5634_(cost * -1);
						IAuraChunk.getAuraChunk(player.m_9236_(), player.m_20183_()).drainAura(player.m_20183_(), (int) cost  * -1);
					}

					// The spell is cancelled whatever the cost, so zero aura or a zero amount
					// means the player takes nothing.
					event.setCanceled(true);
				}
			} else {
				// Picks the namespace for the school and damage type lookups; aqua, geo and wind
				// come from their own mods, every other school from Iron's Spellbooks.
				String modID;
				if (playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.aqua").getString())) {
					modID = "traveloptics";
				} else if (playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.geo").getString())) {
					modID = "gtbcs_geomancy_plus";
				} else if (playerSacrament.equals(Component.m_237115_("affinity.covenant_of_the_seven.wind").getString())) {
					modID = "aeromancy_plus";
				} else {
					modID = "irons_spellbooks";
				}

				float originalDamage = event.getAmount();
				// A zero-amount hit skips the re-deal, but the event is still cancelled below.
				if (originalDamage != 0) {
					// Worked case: VIRTUE_PROTECTION 30 on a 10-point hit gives factor 0.3 and 3
					// points prevented, leaving 7.
					float virtueReductionFactor = CommonConfig.VIRTUE_PROTECTION.get() / 100.0f;
					float virtueDamagePrevented = originalDamage * virtueReductionFactor;

					String sacramentElement = ModUtils.getSacramentElement(player);
					// The player's resist for their own school scales what remains: a factor of
					// 0.8 turns the 7 remaining points into 5.6.
					float sacramentReductionFactor = DamageSources.getResist(player, SchoolRegistry.getSchool(ResourceLocation.fromNamespaceAndPath(modID, sacramentElement)));

					if (damageSource.m_7639_() != null) {
						// These three fields are zeroed right before the re-dealt hit on the next
						// call.
						player.f_19802_ = 0;
						player.f_20916_ = 0;
						player.f_20917_ = 0;

						// The damage type id is built as modID, a colon, the element, then
						// "_magic", and the hit keeps the original direct and indirect entities.
						player.m_6469_(new ModUtils.TaggedDamageSource(ModUtils.getDamageTypeHolderFromString(modID + ':' + sacramentElement + "_magic", damageSource.m_7639_().m_9236_()), damageSource.m_7640_(), damageSource.m_7639_(), "sacrament"), (originalDamage - virtueDamagePrevented) * sacramentReductionFactor);
						// Drain uses the damage prevented overall, truncated before the multiply:
						// 10 original minus 5.6 dealt is 4.4, cast to 4, times 2000 drains 8000
						// aura.
						IAuraChunk.getAuraChunk(player.m_9236_(), player.m_20183_()).drainAura(player.m_20183_(), (int) (originalDamage - (originalDamage - virtueDamagePrevented) * sacramentReductionFactor) * 2000);
					}
				}
				// Cancels the original hit on every path through this branch, including
				// zero-amount hits.
				event.setCanceled(true);
			}
		}
	}
}
